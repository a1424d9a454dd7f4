/*
 * Applies one buffering update on the controller's handler. For the current player, the active
 * state gets the percentage and the controller records it. An update from a player that is no
 * longer the controller's only stops and releases that player.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class BufferingTask implements Runnable {
	private BufferingListener listener;
	private MediaPlayer player;
	private int percent;

	BufferingTask(BufferingListener listener, MediaPlayer player, int percent) {
		this.listener = listener;
		this.player = player;
		this.percent = percent;
	}

	@Override
	public final void run() {
		if (player == listener.controller.player) {
			listener.controller.getState().onBuffering(percent);
			listener.controller.bufferPercent = percent;
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
