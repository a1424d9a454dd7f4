/*
 * Hands one network read from a ReadWorker to onDataRead of the session state, while the worker's
 * socket is still the session's socket. The buffer is passed only for a positive count. For a
 * replaced socket, the worker's streams, connection and cache file are closed instead.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

final class ChunkTask
  implements Runnable
{
  private ReadWorker holder;
  private int count;
  private int length;
  
  ChunkTask(ReadWorker rw, int count, int length)
  {
    this.holder = rw;
    this.count = count;
    this.length = length;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.socket == this.holder.socket)
    {
      StreamCallback state = this.holder.owner.getState();
      int readCount = this.count;
      byte[] data = null;
      if (readCount > 0)
        data = this.holder.buffer;
      state.onDataRead(readCount, data, this.length);
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
