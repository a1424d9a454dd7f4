/*
 * Pairs a wake lock of the chosen type with a full Wi-Fi lock; AppUtils builds it, and
 * acquireLocks and releaseLocks act on both locks together.
 */
package com.dortatia.musicdropnplaylite2.media;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Companion class for {@link AppUtils} that contains the pair of WakeLock and
 * WifiLock instances and manages them.
 */
public final class PlaybackLocks {

	private String name;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	
	
	PlaybackLocks(String tag, Context context, int type) {
		name = tag;
		PowerManager pm = (PowerManager) context.getSystemService("power");
		wakeLock = pm.newWakeLock(type, "mdnp wakelock");
		WifiManager wm = (WifiManager) context.getSystemService("wifi");
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mdnp wifilock");
	}


	public final boolean isActive() {
		// True if either lock is held, so a partly released pair still counts as active.
		return (wakeLock.isHeld() || wifiLock.isHeld());
	}


	public final void acquireLocks() {
		wakeLock.acquire();
		wifiLock.acquire();
	}


	/**
	 * Each lock is released only if held, so a call after release does nothing.
	 */
	public final void releaseLocks() {
		if (wakeLock.isHeld())
			wakeLock.release();
		if (wifiLock.isHeld())
			wifiLock.release();
	}
}
