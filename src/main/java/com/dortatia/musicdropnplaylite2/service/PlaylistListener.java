/*
 * loadItems passes this, through message 12, to the track fetcher's start.
 */
package com.dortatia.musicdropnplaylite2.service;

public interface PlaylistListener {
	public void onTrackInfo(TrackInfo item);
	public void onComplete();
	public void onItemStatus(String item, int status);
}
