/*
 * A Screen with no view of its own that shows a single-choice cache-size dialog. showDialog seeds
 * selectedSize from the stored pref, CacheSizeListener updates it on each tap,
 * CacheConfirmListener saves it on OK, and CacheCancelListener unlinks the account on cancel. All
 * three reach the activity and the dialog through this panel's package-private fields.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.app.AlertDialog;
import android.view.View;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.Screen;

public final class CacheSizePanel extends Screen {
  final MainController activity;
  private final CharSequence sizeLabels[];
  int selectedSize;
  AlertDialog dialog;
  
  public CacheSizePanel (MainController activity) {
    this.activity = activity;
    // The label order must match the index-to-size switches here and in CacheSizeListener.
    sizeLabels = new CharSequence[6];
    
    sizeLabels[0] = this.activity.getContext ().getString (R.string.min_cache);
    sizeLabels[1] = this.activity.getContext ().getString (R.string.cache_500m);
    sizeLabels[2] = this.activity.getContext ().getString (R.string.cache_1g);
    sizeLabels[3] = this.activity.getContext ().getString (R.string.cache_2g);
    sizeLabels[4] = this.activity.getContext ().getString (R.string.cache_4g);
    sizeLabels[5] = this.activity.getContext ().getString (R.string.cache_8g);
  }
  
  public final View getView() {
    return null;
  }
  
  public final void showDialog () {
    AlertDialog.Builder dlg1Builder = new AlertDialog.Builder (this.activity.getContext ());
    dlg1Builder.setTitle (R.string.select_cache_size);
    // Re-read on each call, so a pick made in an earlier dismissed dialog is dropped.
    selectedSize = this.activity.sessionStore.getMusicCacheSize().getValue();
      
    byte selectIndx;
    
    // Reverse lookup for the preselected item: the default 1024 selects index 2, and any size not
    // listed, including 0, selects index 0.
    switch (selectedSize) {
      case 500: // 500 Mb
        selectIndx = 1;
        break;
      
      case 1024: // 1 GB
        selectIndx = 2;
        break;
        
      case 2048: // 2 Gb
        selectIndx = 3;
        break;
        
      case 4096: // 4 Gb
        selectIndx = 4;
        break;
        
      case 8192: // 8 Gb
        selectIndx = 5;
        break;
        
      default:
        selectIndx = 0;
        break;
    }
    
    dlg1Builder.setSingleChoiceItems (
      this.sizeLabels, selectIndx, new CacheSizeListener (this));
    dlg1Builder.setPositiveButton (
      this.activity.getContext ().getResources ().getString (R.string.ok), 
      new CacheConfirmListener (this));
    dlg1Builder.setIcon (android.R.drawable.ic_menu_more);
    dlg1Builder.setOnCancelListener (new CacheCancelListener (this));
    // Kept so that CacheConfirmListener can dismiss this dialog.
    dialog = dlg1Builder.create ();
    dialog.show();
  }
}
