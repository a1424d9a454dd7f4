/*
 * Runs on backgroundHandler to start the prepared player, then posts PreparedCheckTask so the
 * result is handled on the controller's handler.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class StartTask implements Runnable {
	final PlaybackController controller;
	final MediaPlayer player;

	StartTask(PlaybackController controller, MediaPlayer player) {
		this.controller = controller;
		this.player = player;
	}

	@Override
	public final void run() {
		player.start();
		controller.handler.post(new PreparedCheckTask(this));
	}
}
