package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class HeadSkippedTask
  implements Runnable
{
  private HeaderTask holder;
  private URLConnection connection;
  
  HeadSkippedTask(HeaderTask cr)
  {
    this.holder = cr;
    this.connection = null;
  }

  @Override
  public final void run()
  {
    // This task is given no connection, so only the socket, streams and cache file are closed.
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.connection, this.holder.cacheFile);
  }
}
