package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;

/**
 * On click, the main controller switches to the search screen; the playlist itself is not changed.
 */
final class PanelToggleListener implements View.OnClickListener {
	private PlaylistView playlist;

	/**
	 * Default constructor.
	 * @param playlist The PlaylistView whose controller switches to the search screen.
	 */
	PanelToggleListener(PlaylistView playlist) {
		this.playlist = playlist;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		playlist.masterCtrl.setScreen(playlist.masterCtrl.searchHelper);
	}
}
