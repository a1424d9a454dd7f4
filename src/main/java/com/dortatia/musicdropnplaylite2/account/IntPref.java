/*
 * An integer preference with a default, loaded on the first getValue or setValue and written
 * through saveTo once a change marks it dirty.
 */
package com.dortatia.musicdropnplaylite2.account;

import android.content.SharedPreferences;

public final class IntPref extends Pref {
  private final int defaultValue;
  private int value;
  
  IntPref (String key, int value, SharedPreferences prefs) {
    super (key, prefs);
    
    defaultValue = value;
  }
  
  public final int getValue () {
    ensureLoaded ();
    
    return value;
  }
  
  public final void setValue (int value) {
    // Loads first so the new value is compared with the stored one; for example, a stored 1024 set
    // to 1024 stays clean.
    ensureLoaded ();
    if(!dirty)
      dirty = this.value != value;

    loaded = true;
    this.value = value;
  }

  protected final void saveTo(SharedPreferences.Editor editor) {
    editor.putInt(key, value);
    dirty = false;
  }

  protected final void load() {
    this.value = prefs.getInt (key, this.defaultValue);
  }
}
