package com.dortatia.musicdropnplaylite2.streamcache;

final class WriteDoneTask
  implements Runnable
{
  private WriteWorker holder;
  
  WriteDoneTask(WriteWorker ww)
  {
    this.holder = ww;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      // The worker's length goes to the state as bytes written, but only while this socket is current.
      this.holder.owner.getState().onWriteDone(this.holder.length);
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
