/*
 * Relays the MediaPlayer prepared callback onto the controller's handler as a PreparedTask, where
 * the current state receives onPrepared.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final PlaybackController controller;

	PreparedListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		controller.handler.post(new PreparedTask(this, mp));
	}
}
