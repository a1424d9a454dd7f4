/*
 * Runnable that switches the playlist screen to the artist or album view chosen at construction,
 * then shows the main content and rebuilds the adapter, in that order.
 */
package com.dortatia.musicdropnplaylite2.playlist;

final class DeferredActionRunnable implements Runnable {
	private boolean forArtists;
	private PlaylistView playlistView;
	
	DeferredActionRunnable(PlaylistView playlistView, boolean forArtists) {
		this.playlistView = playlistView;
		this.forArtists = forArtists;
	}

	@Override
	public final void run() {
		if (forArtists)
			playlistView.showArtists();
		else
			playlistView.showAlbums();
		playlistView.masterCtrl.showMainContent();
		playlistView.rebuildAdapter();
	}
}
