/*
 * On the controller's handler, passes a finished preparation to the current state's onPrepared
 * while the player is still current. Otherwise it stops and releases the replaced player.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class PreparedTask implements Runnable {
	private PreparedListener listener;
	private MediaPlayer player;

	PreparedTask(PreparedListener listener, MediaPlayer player) {
		this.listener = listener;
		this.player = player;
	}

	@Override
	public final void run() {
		if (player == listener.controller.player) {
			listener.controller.getState().onPrepared();
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
