/*
 * Fires 45 seconds after InitializingState builds a player. If that player is still the
 * controller's, the current state receives onPrepareTimeout; otherwise the stale player is stopped
 * and released.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class PrepareTimeoutTask implements Runnable {
	private PlaybackController controller;
	private MediaPlayer player;

	PrepareTimeoutTask(PlaybackController controller, MediaPlayer player) {
		this.controller = controller;
		this.player = player;
	}

	@Override public final void run() {
		if (player == controller.player) {
			controller.getState().onPrepareTimeout();
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
