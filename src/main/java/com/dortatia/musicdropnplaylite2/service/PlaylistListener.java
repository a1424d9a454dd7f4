package com.dortatia.musicdropnplaylite2.service;

public interface PlaylistListener {
	/**
	 * Passed with the item list to the track fetcher by loadItems.
	 */
	public void onItem2(TrackInfo item);
	public void onComplete();
	public void onProgress2(String trace, int percent);
}
