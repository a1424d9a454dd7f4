/*
 * Wraps the system ConnectivityManager. getInstance builds a new wrapper on each call, and
 * isConnected queries the active network every time, so no result is cached.
 */
package com.dortatia.musicdropnplaylite2.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkState {
	private ConnectivityManager manager;

	private NetworkState(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkState getInstance(Context context) {
		return new NetworkState(context);
	}

	public boolean isConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
