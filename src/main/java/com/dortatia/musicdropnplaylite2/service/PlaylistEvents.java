/*
 * addListener passes this to the playback controller's setListener. Each event is keyed by a track
 * id string, except onItem, which carries a TrackInfo.
 */
package com.dortatia.musicdropnplaylite2.service;

/**
 * Receives the events fired by the playback controller.
 */
public interface PlaylistEvents {
	public void onItem(TrackInfo item);
	public void onProgress(String id, int sizePercent);
	public void onTrackStarted(String id, int duration, boolean seekable);
    	public void onTrackLoading(String id);
    	public void onSeekComplete(String id);
    	public void onPlaybackError(String id, int errorCode);
	public void onTrackFinished(String id);
}
