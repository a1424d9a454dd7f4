/*
 * Reports a failed connect as onStop, but only if the state that started the connect is still
 * current.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

final class ConnectFailedTask
  implements Runnable
{
  private ConnectTask holder;

  ConnectFailedTask(ConnectTask task)
  {
    this.holder = task;
  }

  @Override
  public final void run()
  {
    if (this.holder.owner.getState() == this.holder.listener)
      this.holder.owner.getState().onStop();
  }
}
