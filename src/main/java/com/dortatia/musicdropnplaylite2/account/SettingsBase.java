/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortatia.musicdropnplaylite2.account;

public class SettingsBase {

}
