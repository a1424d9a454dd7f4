package com.dortatia.musicdropnplaylite2.streamcache;

final class StopTask
  implements Runnable
{
  private ReadTask2 holder;
  
  StopTask(ReadTask2 rt)
  {
    this.holder = rt;
  }

  @Override
  public final void run()
  {
    // Stops the state only if this connection is still current.
    if (this.holder.owner.connection == this.holder.connection)
      this.holder.owner.getState().onStop();
    else
      this.holder.owner.handleConnection(this.holder.connection);
  }
}
