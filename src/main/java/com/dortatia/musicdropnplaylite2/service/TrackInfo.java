package com.dortatia.musicdropnplaylite2.service;

/**
 * The tags of one track. key is the track's Dropbox path, the same value as Song.getKey().
 */
public final class TrackInfo {
	public String key;
	public String title;
	public String artist;
	public String album;

	public TrackInfo(String key, String title, String artist, String album) {
		this.key = key;
		this.title = title;
		this.artist = artist;
		this.album = album;
	}
}
