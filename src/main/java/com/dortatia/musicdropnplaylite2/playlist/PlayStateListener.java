/*
 * Sets the playlist's pause button icon from a boolean status, with the completion listener's
 * resume flag inverting which icon each status picks.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.R;

final class PlayStateListener implements BooleanStatusListener {

	private PlayCompletionListener listener;

	PlayStateListener(PlayCompletionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStatus(boolean status) {
		// Example: status true with resume false shows pause; with resume true it shows play.
		if (status) {
			listener.playlist.pauseButton.setImageResource(listener.resume ? R.drawable.btn_playlist_play : R.drawable.btn_playlist_pause); 
		} else {
			listener.playlist.pauseButton.setImageResource(listener.resume ? R.drawable.btn_playlist_pause : R.drawable.btn_playlist_play);
		}
	}
}
