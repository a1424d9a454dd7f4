package com.dortatia.musicdropnplaylite2.setup;

import android.app.ProgressDialog;

import com.dortatia.musicdropnplaylite2.LocalService;

final class CacheReadyRunnable implements Runnable {
  private CacheConfirmListener listener;
  private ProgressDialog dialog;
  
  CacheReadyRunnable (CacheConfirmListener listener, ProgressDialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  /**
   * Passed to setCacheSize. Dismisses the non-cancellable progress dialog, then resets search and
   * shows the playlist screen.
   */
  public final void run () {
    dialog.dismiss ();
    listener.panel.activity.searchHelper.resetPath ();
    listener.panel.activity.setScreen (listener.panel.activity.playlistScreen);
    LocalService.getInstance ().notifyQueueChanged ();
  }
}
