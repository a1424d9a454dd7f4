/*
 * Handles the login button. When showNetworkError returns false, it registers a LoginCallback with
 * LocalService, shows a connecting progress dialog and starts login with null arguments.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.app.ProgressDialog;
import android.view.View;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.R;

final class LoginButtonListener implements View.OnClickListener {
  private LoginPanel panel;
  
  LoginButtonListener (LoginPanel panel) {
    this.panel = panel;
  }

  public final void onClick (View view) {
    if (! panel.activity.showNetworkError ()) {
      // Registered before login is called, so the callback is already attached when login reports
      // back.
      LocalService.getInstance ().addScanner (
        new LoginCallback (panel, panel.activity));
      
      ProgressDialog dlg = new ProgressDialog (panel.activity.getContext ());
      dlg.setMessage (panel.activity.getContext ().getResources ().getString (
        R.string.msg_connecting_db));
      
      panel.activity.showDialog (dlg);
      LocalService.getInstance ().login (null, null);
    }
  }
}
