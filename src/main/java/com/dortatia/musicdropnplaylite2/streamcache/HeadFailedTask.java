package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class HeadFailedTask
  implements Runnable
{
  private HeaderTask holder;
  private URLConnection connection;
  
  HeadFailedTask(HeaderTask cr, URLConnection connection)
  {
    this.holder = cr;
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    // Closes the stored socket, streams and connection without checking the session's
    // current socket.
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.connection, this.holder.cacheFile);
  }
}
