package com.dortatia.musicdropnplaylite2.account;

import android.content.SharedPreferences;

/**
 * Lazily read preference. Subclasses read in load, write in saveTo, and must clear dirty after
 * writing.
 */
abstract class Pref {
  protected final String key;
  protected final SharedPreferences prefs;
  /**
   * Set by setters on change, cleared only by saveTo.
   */
  boolean dirty;
  
  /**
   * Starts as false; set once the value has been read from the
   * preferences or assigned through a setter.
   */
  boolean loaded;
  
  Pref (String key, SharedPreferences prefs) {
    this.key = key;
    this.prefs = prefs;
    dirty = false;
    loaded = false;
  }
  
  protected abstract void saveTo (SharedPreferences.Editor editor);
  protected abstract void load ();
  
  /**
   * Calls #load() which should initialize all instance variables
   * describing preference values
   */
  final void ensureLoaded () {
    if (!loaded) {
      load ();
      loaded = true;
    }
  }
}
