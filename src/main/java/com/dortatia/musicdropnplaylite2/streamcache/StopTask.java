/*
 * Delivers onStop to the current state only while the session's pendingConnection is still this
 * worker's connection; otherwise that connection is closed.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

final class StopTask
  implements Runnable
{
  private PendingReadWorker holder;
  
  StopTask(PendingReadWorker rt)
  {
    this.holder = rt;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.pendingConnection == this.holder.connection)
      this.holder.owner.getState().onStop();
    else
      CacheConfig.closeStreams(null, null, null, this.holder.connection, null);
  }
}
