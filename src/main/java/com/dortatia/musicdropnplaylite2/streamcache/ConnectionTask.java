package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.URLConnection;

final class ConnectionTask
  implements Runnable
{
  private ConnectTask holder;
  private URLConnection connection;
  
  ConnectionTask(ConnectTask ct, URLConnection connection)
  {
    this.holder = ct;
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    // The connection goes to the listener's state while that state is still current; otherwise the
    // connection is closed.
    if (this.holder.owner.getState() == this.holder.listener)
      this.holder.owner.getState().onConnection(this.connection);
    else
      CacheConfig.closeStreams(null, null, null, this.connection, null);
  }
}
