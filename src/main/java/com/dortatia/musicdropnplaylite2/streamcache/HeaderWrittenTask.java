package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class HeaderWrittenTask
  implements Runnable
{
  private HeaderWorker holder;
  private URLConnection connection;
  
  HeaderWrittenTask(HeaderWorker hw, URLConnection connection)
  {
    this.holder = hw;
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    // On the same socket, record the new connection and signal the state. For any other socket,
    // this worker's socket, streams and connection are closed.
    if (this.holder.socket == this.holder.owner.socket)
    {
      this.holder.owner.connection = this.connection;
      this.holder.owner.getState().onReady();
      return;
    }
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.connection, this.holder.cacheFile);
  }
}
