package com.dortatia.musicdropnplaylite2.streamcache;

final class PlayTask
  implements Runnable
{
  private WriteWorker holder;
  
  PlayTask(WriteWorker ww)
  {
    this.holder = ww;
  }

  @Override
  public final void run()
  {
    // The same socket signals the current state. Otherwise the stream is reopened with this
    // worker's values.
    if (this.holder.owner.socket == this.holder.socket)
    {
      this.holder.owner.getState().onConnecting();
      return;
    }
    CacheConfig.openStream(this.holder.socket, this.holder.input, this.holder.output, this.holder.connection, this.holder.cacheFile);
  }
}
