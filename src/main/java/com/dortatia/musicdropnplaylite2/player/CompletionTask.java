/*
 * Runs on the controller's handler when playback completes. The current player's completion goes
 * to the active state's onCompleted, while a completion from a replaced player only stops and
 * releases it.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class CompletionTask implements Runnable {
	private CompletionListener listener;
	private MediaPlayer player;

	CompletionTask(CompletionListener listener, MediaPlayer player) {
		this.listener = listener;
		this.player = player;
	}

	@Override
	public final void run() {
		if (player == listener.controller.player) {
			listener.controller.getState().onCompleted();
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
