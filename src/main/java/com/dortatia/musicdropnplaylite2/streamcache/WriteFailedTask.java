package com.dortatia.musicdropnplaylite2.streamcache;

final class WriteFailedTask
  implements Runnable
{
  private WriteWorker holder;
  
  WriteFailedTask(WriteWorker ww)
  {
    this.holder = ww;
  }

  @Override
  public final void run()
  {
    // The same socket signals the current state. Otherwise closeStreams runs with this
    // worker's values.
    if (this.holder.owner.socket == this.holder.socket)
    {
      this.holder.owner.getState().onStreamError();
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
