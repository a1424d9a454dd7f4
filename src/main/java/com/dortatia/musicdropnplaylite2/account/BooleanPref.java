/*
 * A boolean preference with a default, read lazily from SharedPreferences and written by saveTo
 * only after setValue has changed it. SettingsStore.save calls saveTo for each dirty entry.
 */
package com.dortatia.musicdropnplaylite2.account;

import android.content.SharedPreferences;

public final class BooleanPref extends Pref {
  private final boolean defaultValue;
  private boolean value;
  
  BooleanPref (String key, boolean value, SharedPreferences prefs) {
    super (key, prefs);
    defaultValue = value;
  }
  
  public final boolean getValue () {
    ensureLoaded ();
    
    return value;
  }
  
  protected final void saveTo (SharedPreferences.Editor editor) {
    editor.putBoolean (key, value);
    dirty = false;
  }
  
  public final void setValue (boolean value) {
    ensureLoaded ();
    // Once dirty, the flag stays set until saveTo, so false to true to false is still written.
    if (!dirty)
      dirty = this.value != value;
    
    loaded = true;
    this.value = value;
  }
  
  protected final void load () {
    this.value = prefs.getBoolean (key, this.defaultValue);
  }
}
