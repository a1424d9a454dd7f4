/*
 * When OK is pressed in the cache-size dialog, this stores the chosen size and swaps the chooser
 * for a non-cancellable progress dialog. It then asks LocalService to apply the size, and
 * CacheReadyRunnable later dismisses the progress dialog and opens the playlist screen.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.R;

final class CacheConfirmListener implements DialogInterface.OnClickListener {
  final CacheSizePanel panel;
  
  CacheConfirmListener (CacheSizePanel panel) {
    this.panel = panel;
  }

  public final void onClick (DialogInterface dialog, int which) {
    // Set in memory only, and written to storage when SettingsStore.save commits.
    panel.activity.sessionStore.getMusicCacheSize().setValue(panel.selectedSize);

    ProgressDialog dlg2 = new ProgressDialog (panel.activity.getContext ());
    dlg2.setMessage (panel.activity.getContext ().getResources ().getString (
      R.string.prepare_cache));
    // Not cancellable, so only the dismiss call in CacheReadyRunnable closes it.
    dlg2.setCancelable (false);
    // Closes the chooser kept in panel.dialog before the progress dialog appears.
    panel.dialog.dismiss ();
    dlg2.show ();
    
    LocalService.getInstance ().setCacheSize (panel.selectedSize, 
      new CacheReadyRunnable (this, dlg2));
    
    // Marked only after setCacheSize has been handed the callback.
    panel.activity.sessionStore.markCacheSizeSet();
  }
}
