/*
 * Turns the tapped item index into a size in panel.selectedSize, the inverse of the switch in
 * CacheSizePanel.showDialog; for example, index 2 gives 1024. Nothing is stored until OK is
 * pressed.
 */
package com.dortatia.musicdropnplaylite2.setup;

import android.content.DialogInterface;

final class CacheSizeListener implements DialogInterface.OnClickListener {
  private CacheSizePanel panel;
  
  CacheSizeListener (CacheSizePanel panel) {
    this.panel = panel;
  }

  public final void onClick (DialogInterface dialog, int which) {
    switch (which) {
      case 0: // No cache
        panel.selectedSize = 0;
        break;
      
      case 1: // 500 Mb
        panel.selectedSize = 500;
        break;
        
      case 2: // 1 GB
        panel.selectedSize = 1024;
        break;
        
      case 3: // 2 GB
        panel.selectedSize = 2048;
        break;
        
      case 4: // 4 GB
        panel.selectedSize = 4096;
        break;
        
      case 5: // 8 GB
        panel.selectedSize = 8192;
        break;
        
      // Indexes beyond the six labels fall back to 0, the no-cache size.
      default:
        panel.selectedSize = 0;
    }
  }
}
