/*
 * A string preference with a default, loaded lazily and written by saveTo once setValue has
 * changed it.
 */
package com.dortatia.musicdropnplaylite2.account;

import android.content.SharedPreferences;

public final class StringPref extends Pref {
  private final String defaultValue;
  private String value;
  
  StringPref (final String key, final String value, final SharedPreferences prefs) {
    super (key, prefs);
    defaultValue = value;
  }
  
  public final String getValue () {
    ensureLoaded ();
    
    return value;
  }
  
  protected final void saveTo (SharedPreferences.Editor editor) {
    // A null value makes putString remove the key, so the next load returns the default.
    editor.putString (key, value);
    dirty = false;
  }
  
  public final void setValue (String value) {
    ensureLoaded ();
    if (!dirty) {
      // Null-aware comparison: null to null stays clean, while null to "a" or "a" to null marks
      // the Pref dirty.
      if (value == null)
        dirty = this.value != null;
      else
        dirty = !value.equals (this.value);
    }
    
    loaded = true;
    this.value = value;
  }
  
  protected final void load () {
    this.value = prefs.getString (key, this.defaultValue);
  }

}
