/*
 * saveItems hands this, through message 14, to the download session's start. Each per-file event
 * names its file.
 */
package com.dortatia.musicdropnplaylite2.service;

public interface SyncListener {
	public void onSyncItem(String fileName, TrackInfo trackInfo);
	public void onSynced(String fileName);
	public void onSyncProgress(String fileName, int bytes);
	public void onSyncError(String fileName, int errorCode);
	public void onSyncDone();
}
