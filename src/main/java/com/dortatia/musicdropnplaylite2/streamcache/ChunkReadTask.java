package com.dortatia.musicdropnplaylite2.streamcache;

final class ChunkReadTask
  implements Runnable
{
  private CacheReadWorker holder;
  private int count;
  
  ChunkReadTask(CacheReadWorker crw, int count)
  {
    this.holder = crw;
    this.count = count;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      // The buffer goes out only for a positive count; zero or negative passes null. A stale
      // socket has its streams closed.
      this.holder.owner.getState().onData(this.count, this.count > 0 ? this.holder.buffer : null);
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
