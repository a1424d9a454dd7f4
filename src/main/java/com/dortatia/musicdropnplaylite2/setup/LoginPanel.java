/*
 * A login screen built from the login layout, with its button wired to LoginButtonListener. show
 * only checks storage and warns when external storage is not mounted.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.Screen;

public final class LoginPanel extends Screen {
  final MainController activity;
  private final RelativeLayout rootView;
  private final Button loginButton;
  
  public LoginPanel (MainController activity) {
    this.activity = activity;
    
    LayoutInflater inflater = (LayoutInflater) 
      this.activity.getContext ().getSystemService (
          Context.LAYOUT_INFLATER_SERVICE);
    
    // Inflated with no parent, so getView returns a detached root.
    rootView = (RelativeLayout) inflater.inflate (R.layout.login, null, false);
    
    loginButton = (Button) rootView.findViewById (R.id.btn_log_in);
    
    // The listener reads activity through this panel, so activity must be set before this point,
    // as the constructor does.
    loginButton.setOnClickListener (
        new LoginButtonListener (this));
  }

  public final View getView () {
    return rootView;
  }

  public final void show () {
    // Warns with an error dialog but leaves the login button usable.
    if (!Environment.getExternalStorageState ().equals (
        Environment.MEDIA_MOUNTED)) {
      activity.showErrorDialog (R.string.msg_sdcard_connected);
    }
  }
}
