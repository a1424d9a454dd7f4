package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class OpenRetryTask
  implements Runnable
{
  private ConnectRequest holder;
  private URLConnection connection;
  
  OpenRetryTask(ConnectRequest cr)
  {
    this.holder = cr;
    this.connection = null;
  }

  @Override
  public final void run()
  {
    // This task is given no connection, so the stream opens with a null connection.
    CacheConfig.openStream(this.holder.socket, this.holder.input, this.holder.output, this.connection, this.holder.cacheFile);
  }
}
