package com.dortatia.musicdropnplaylite2.service;

public interface ArtworkCallback {
	/**
	 * Passed through message 4 to the track cache's fetchWithCallback with a string.
	 */
	public void onAuthorized(com.dropbox.client2.b_2 info);
	public void onFailure(int errorCode);
}
