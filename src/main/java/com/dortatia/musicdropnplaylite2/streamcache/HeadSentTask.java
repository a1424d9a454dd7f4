package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class HeadSentTask
  implements Runnable
{
  private HeaderTask holder;
  private URLConnection connection;
  
  HeadSentTask(HeaderTask cr, URLConnection connection)
  {
    this.holder = cr;
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    // Closes everything, with the given connection, unconditionally. The current session state is not
    // consulted.
    CacheConfig.closeStreams(this.holder.socket, this.holder.input, this.holder.output, this.connection, this.holder.cacheFile);
  }
}
