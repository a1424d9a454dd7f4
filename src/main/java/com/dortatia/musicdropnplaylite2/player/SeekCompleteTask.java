/*
 * Finishes a seek on the controller's handler. It removes the seek listener that applySeek
 * installed, then tells the current state onSeekComplete, or stops and releases a replaced player.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class SeekCompleteTask implements Runnable {
	private SeekListener listener;
	private MediaPlayer player;

	SeekCompleteTask(SeekListener listener, MediaPlayer player) {
		this.listener = listener;
		this.player = player;
	}

	@Override public final void run() {
		player.setOnSeekCompleteListener(null);
		if (player == listener.controller.player) {
			listener.controller.getState().onSeekComplete();
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
