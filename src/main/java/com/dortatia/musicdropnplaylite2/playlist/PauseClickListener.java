package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	private PlaylistView playlist;

	PauseClickListener(PlaylistView playlist) {
		this.playlist = playlist;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Acts only when the service reports external storage as available; otherwise the tap
		// does nothing.
		if (playlist.service.checkExternalStorage()) {
			PlaylistView.reloadSongs(playlist);
		}
	}
}
