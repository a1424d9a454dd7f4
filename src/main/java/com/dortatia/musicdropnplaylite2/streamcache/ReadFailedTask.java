package com.dortatia.musicdropnplaylite2.streamcache;

final class ReadFailedTask
  implements Runnable
{
  private ReadWorker holder;
  
  ReadFailedTask(ReadWorker rw)
  {
    this.holder = rw;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      // Signals onStreamError to the current state. For another socket, closeStreams runs with
      // this worker's values.
      this.holder.owner.getState().onStreamError();
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
