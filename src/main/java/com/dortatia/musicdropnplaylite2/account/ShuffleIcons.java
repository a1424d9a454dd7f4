/*
 * Maps shuffle mode 0 to the shuffle drawable and 1 to shuffle-off; SHUFFLE_OPTION defaults to 1,
 * which gives the off icon.
 */
package com.dortatia.musicdropnplaylite2.account;

import com.dortatia.musicdropnplaylite2.R;

public final class ShuffleIcons {
  private static final int[] shuffleIcons = { R.drawable.btn_playlist_shuffle,
        R.drawable.btn_playlist_shuffleoff };
  
  public static final int getIcon (int mode) {
    assert (mode == 0 || mode == 1);
    
    return shuffleIcons[mode];
  }
}
