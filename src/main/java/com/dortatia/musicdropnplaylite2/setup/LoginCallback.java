/*
 * An auth listener for the login screen; after the inherited showConnected runs, it posts a
 * LoginSuccessRunnable to the main controller's handler.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.app.AlertDialog;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.AuthDialogListener;
import com.dortatia.musicdropnplaylite2.MainController;

final class LoginCallback extends AuthDialogListener {
  private LoginPanel panel;
  final MainController activity;
  
  LoginCallback (LoginPanel panel, MainController activity) {
    super (activity);
    this.panel = panel;
    this.activity = activity;
  }

  public final void showConnected (AlertDialog dlg) {
    super.showConnected (dlg);
    
    Handler handler = MainController.getHandler ();
    
    // With no handler, nothing is posted and the cache-size step never opens.
    if (handler != null) handler.post (new LoginSuccessRunnable (this));
  }
}
