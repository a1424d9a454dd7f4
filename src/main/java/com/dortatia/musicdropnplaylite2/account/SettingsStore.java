/*
 * Holds each app setting as a Pref object over one private SharedPreferences file, keyed by name
 * in a TreeMap. Typed getters hand out the Pref objects themselves, so callers read and set values
 * on them directly, while setBoolean and getBoolean add ad-hoc boolean keys to the same map.
 * Nothing reaches storage until save walks the map and commits the dirty Prefs, and
 * resetToDefaults wipes the file and rebuilds the Prefs.
 */
package com.dortatia.musicdropnplaylite2.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One instance per process over the "DCMBOXSettingsLite" file. Each Pref reads lazily, and changes
 * reach storage only when save commits.
 */
public final class SettingsStore {
  private final SharedPreferences preferences;
  /**
   * A raw map from key to Pref; because it is a TreeMap, save visits the keys in sorted order.
   */
  private final Map values;
  private static SettingsStore instance;
  
  private IntPref repeatOption;
  private IntPref shuffleOption;
  private StringPref dbUsername;
  private StringPref dbPassword;
  private IntPref musicCacheSize;
  private BooleanPref offlineMode;
  private BooleanPref remoteControl;
  private BooleanPref musicArtBg;
  private BooleanPref seekingEnabled;
  private IntPref autoMode;
  private BooleanPref initialLaunch;
  private BooleanPref cacheSizeSet;
  private IntPref rebootCounter;
  private IntPref resumeIndex;
  private IntPref musicArtImageW;
  private IntPref musicArtImageH;
  
  /**
   * Defaults for the art image width and height prefs, read when initPreferences builds them.
   */
  private static int defaultArtWidth = 65;
  private static int defaultArtHeight = 65;
  
  private SettingsStore (Context context) {
    preferences = context.getSharedPreferences ("DCMBOXSettingsLite",
        Context.MODE_PRIVATE); 
    values = new TreeMap ();
    initPreferences();
  }
  
  public static final SettingsStore getInstance (Context context) {
    // Later calls ignore their context argument and return the store built from the first one.
    if (instance == null) {
      instance = new SettingsStore (context);
    }
    
    return instance;
  }
  
  /**
   * Every field Pref must also be put in values under the same key, or save never saves its
   * changes.
   */
  private void initPreferences () {
    // Building a Pref reads nothing; each one loads its stored value on first access and falls
    // back to the default given here.
    repeatOption = new IntPref ("REPEAT_OPTION", 0, preferences);
    shuffleOption = new IntPref ("SHUFFLE_OPTION", 1, preferences);
    dbUsername = new StringPref ("DB_USERNAME", "", preferences);
    dbPassword = new StringPref ("DB_PASSWORD", "", preferences);
    musicCacheSize = new IntPref ("MUSIC_CACHE_SIZE", 1024, preferences);
    offlineMode = new BooleanPref ("OFFLINE_MODE", false, preferences);
    remoteControl = new BooleanPref ("REMOTE_CONTROL", false, preferences);
    musicArtBg = new BooleanPref("MUSIC_ART_BG", true, preferences);
    seekingEnabled = new BooleanPref ("SEEKING_ENABLED", false, preferences);
    // Stored as the enum ordinal, so AutoOnline maps to 0 only while it stays the first constant.
    autoMode = new IntPref ("AUTO_MODE", AutoMode.AutoOnline.ordinal(), preferences);
    initialLaunch = new BooleanPref ("INITIAL_LAUNCH", true, preferences);
    cacheSizeSet = new BooleanPref ("CACHE_SIZE_SET", false, preferences);
    rebootCounter = new IntPref ("REBOOT_COUNTER", 0, preferences);
    resumeIndex = new IntPref ("RESUME_INDEX", -1, preferences);
    musicArtImageW = new IntPref("MUSIC_ART_IMAGE_W",
    		defaultArtWidth, preferences);
    musicArtImageH = new IntPref("MUSIC_ART_IMAGE_H",
    		defaultArtHeight, preferences);
    
    values.put("REPEAT_OPTION", repeatOption);
    values.put("SHUFFLE_OPTION", shuffleOption);
    values.put("DB_USERNAME", dbUsername);
    values.put("DB_PASSWORD", dbPassword);
    values.put("MUSIC_CACHE_SIZE", musicCacheSize);
    values.put("OFFLINE_MODE", offlineMode);
    values.put("REMOTE_CONTROL", remoteControl);
    values.put("MUSIC_ART_BG", musicArtBg);
    values.put("SEEKING_ENABLED", seekingEnabled);
    values.put("AUTO_MODE", autoMode);
    values.put("INITIAL_LAUNCH", initialLaunch);
    values.put("CACHE_SIZE_SET", cacheSizeSet);
    values.put("REBOOT_COUNTER", rebootCounter);
    values.put("RESUME_INDEX", resumeIndex);
    values.put("MUSIC_ART_IMAGE_W", musicArtImageW);
    values.put("MUSIC_ART_IMAGE_H", musicArtImageH);
  }

	// Writes every modified preference in a single commit.
	public final void save() {
    // One editor collects all the writes, so the commit below applies them together.
    SharedPreferences.Editor editor = preferences.edit();
    
    for (Iterator i = values.values().iterator(); i.hasNext(); )
    {
    	Pref p = (Pref) i.next();
    	// Clean Prefs are skipped. saveTo writes the value and clears dirty, so a second save with
    	// no changes writes nothing.
    	if (p.dirty)
    	{
    	  p.saveTo(editor);
    	}
    }
    
    // commit writes synchronously on the calling thread.
    editor.commit();
  }
  
  public final void setBoolean (String key, boolean value) {
    if (!values.containsKey(key)) {
      // For an unknown key, the Pref starts with a default of false, and setValue loads any stored
      // value first. Dirty is therefore set only when the new value differs from what is stored.
      BooleanPref pref = new BooleanPref (key, false, preferences);
      pref.setValue (value);
      values.put (key, pref);
    } else {
      ((BooleanPref) values.get(key)).setValue (value);
    }
  }
  
  public final boolean getBoolean (String key) {
    if (!values.containsKey(key)) {
      // Caching the new Pref means a later setBoolean on the same key reuses it, and save can
      // write it.
      BooleanPref value = new BooleanPref (key, false, preferences);
      values.put (key, value);
    }
    
    return ((BooleanPref) values.get(key)).getValue ();
  }
  
  // Clears all stored preferences and recreates them with their defaults.
  public final void resetToDefaults () {
    SharedPreferences.Editor editor = preferences.edit ();
    // clear followed by commit removes every key from the file, including ad-hoc setBoolean keys.
    editor.clear ();
    editor.commit ();
    values.clear ();
    // New Pref objects replace the fields. Objects handed out earlier are no longer in values, so
    // save ignores changes made through them.
    initPreferences ();
  }
  
  /**
   * Getters return the live Pref; callers must still call save to persist a setValue.
   */
  public final IntPref getRepeatOption () {
    return repeatOption;
  }

	public final IntPref getShuffleOption() {
		return shuffleOption;
	}

	public final StringPref getDbUsername() {
		return dbUsername;
	}

	public final StringPref getDbPassword() {
		return dbPassword;
	}

	public final IntPref getMusicCacheSize() {
		return musicCacheSize;
	}

	public final BooleanPref getOfflineMode() {
		return offlineMode;
	}

	public final BooleanPref getRemoteControl() {
		return remoteControl;
	}

	public final BooleanPref getMusicArtBg() {
		return musicArtBg;
	}

	public final BooleanPref getSeekingEnabled() {
		return seekingEnabled;
	}

	public final IntPref getAutoMode() {
		return autoMode;
	}

	public final BooleanPref getInitialLaunch() {
		return initialLaunch;
	}

	/**
	 * Only in memory until save commits.
	 */
	public final void disableInitialLaunch() {
		this.initialLaunch.setValue(false);
	}

	public final BooleanPref getCacheSizeSet() {
		return cacheSizeSet;
	}

	public final void markCacheSizeSet() {
		// Like disableInitialLaunch, this only marks the Pref dirty, and save must commit it.
		this.cacheSizeSet.setValue(true);
	}

	public final IntPref getRebootCounter() {
		return rebootCounter;
	}

	public final IntPref getResumeIndex() {
		return resumeIndex;
	}
}
