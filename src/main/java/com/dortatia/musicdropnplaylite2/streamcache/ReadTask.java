package com.dortatia.musicdropnplaylite2.streamcache;

final class ReadTask
  implements Runnable
{
  private PendingReadWorker holder;
  private int count;
  private int length;
  
  ReadTask(PendingReadWorker rt, int count, int length)
  {
    this.holder = rt;
    this.count = count;
    this.length = length;
  }

  @Override
  public final void run()
  {
    // The read is delivered only while the session still uses this connection. A stale read goes
    // has its connection closed.
    if (this.holder.owner.pendingConnection == this.holder.connection)
    {
      StreamCallback state = this.holder.owner.getState();
      int readCount = this.count;
      // Data stays null unless bytes arrived.
      byte[] data = null;
      if (readCount > 0)
        data = this.holder.buffer;
      state.onChunkRead(readCount, data, this.length);
      return;
    }
    CacheConfig.closeStreams(null, null, null, this.holder.connection, null);
  }
}
