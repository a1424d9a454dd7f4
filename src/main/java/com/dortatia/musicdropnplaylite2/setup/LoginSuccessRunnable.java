/*
 * Runs on the main handler after a successful login. It sets both credential prefs to fixed
 * strings in memory, opens the cache-size dialog and registers a fresh AuthDialogListener with
 * LocalService.
 */
package com.dortatia.musicdropnplaylite2.setup;

import com.dortatia.musicdropnplaylite2.AuthDialogListener;
import com.dortatia.musicdropnplaylite2.LocalService;

final class LoginSuccessRunnable implements Runnable {
  private LoginCallback callback;

  LoginSuccessRunnable (LoginCallback callback) {
    this.callback = callback;
  }

  /**
   * Credential changes stay in memory until SettingsStore.save commits.
   */
  public final void run () {
    callback.activity.sessionStore.getDbUsername().setValue("_username");
    callback.activity.sessionStore.getDbPassword().setValue("_password");

    // The cancel path of this dialog blanks these credentials again.
    callback.activity.cacheSizePanel.showDialog();
    
    LocalService.getInstance ().addScanner (new AuthDialogListener (callback.activity));
  }
}
