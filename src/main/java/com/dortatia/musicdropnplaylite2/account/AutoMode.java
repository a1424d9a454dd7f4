/*
 * Two auto modes; SettingsStore stores their ordinal as AUTO_MODE, so the order of the constants
 * matters.
 */
package com.dortatia.musicdropnplaylite2.account;

public enum AutoMode { AutoOnline, AutoOffline }
