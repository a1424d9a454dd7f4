package com.dortatia.musicdropnplaylite2.service;

public interface PlaylistScanner {
	/**
	 * addScanner hands this to the track cache's setController.
	 */
	public void onScanProgress(int progress);
	public void onScanDone();
}
