package com.dortatia.musicdropnplaylite2.streamcache;

final class CacheReadFailedTask
  implements Runnable
{
  private CacheReadWorker holder;
  
  CacheReadFailedTask(CacheReadWorker crw)
  {
    this.holder = crw;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      // A failed cache read reaches the state as onPause, not onStop.
      this.holder.owner.getState().onPause();
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
