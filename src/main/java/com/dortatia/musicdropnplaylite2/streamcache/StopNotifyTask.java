package com.dortatia.musicdropnplaylite2.streamcache;

final class StopNotifyTask
  implements Runnable
{
  private CacheReadWorker holder;
  
  StopNotifyTask(CacheReadWorker crw)
  {
    this.holder = crw;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      // A stop from the cache reader reaches the state as onPause, not onStop.
      this.holder.owner.getState().onPause();
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
