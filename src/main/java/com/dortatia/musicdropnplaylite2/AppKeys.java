package com.dortatia.musicdropnplaylite2;

import android.content.Context;

/**
 * The key pair the app is registered with at Dropbox. The Dropbox stand-in accepts any values.
 */
public final class AppKeys {

	public static String getAppKey(Context context) {
		return "standin-app-key";
	}

	public static String getAppSecret(Context context) {
		return "standin-app-secret";
	}
}
