/*
 * Cancelling the cache-size dialog unlinks the account in LocalService and blanks the stored
 * credentials in memory; save must run to persist the blanks.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;

final class CacheCancelListener implements DialogInterface.OnCancelListener {
  private CacheSizePanel panel;
  
  CacheCancelListener (CacheSizePanel panel) {
    this.panel = panel;
  }

  public final void onCancel(DialogInterface dialog) {
    LocalService.getInstance ().unlinkAccount ();
    panel.activity.sessionStore.getDbUsername().setValue("");
    panel.activity.sessionStore.getDbPassword().setValue("");
  }
}
