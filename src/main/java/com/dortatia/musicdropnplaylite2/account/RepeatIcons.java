/*
 * Maps repeat modes 0, 1 and 2 to the off, one and all drawables; the REPEAT_OPTION default of 0
 * gives the off icon.
 */
package com.dortatia.musicdropnplaylite2.account;

import com.dortatia.musicdropnplaylite2.R;

public final class RepeatIcons {
  private static final int[] repeatIcons = { R.drawable.btn_playlist_repeatoff,
      R.drawable.btn_playlist_repeatone,
      R.drawable.btn_playlist_repeatall };
  
  public static final int getIcon (int mode) {
    // With assertions disabled, a mode outside 0..2 throws ArrayIndexOutOfBoundsException here
    // instead.
    assert (mode == 0 || mode == 1 || mode == 2);
    
    return repeatIcons[mode];
  }
}
