/*
 * Decides on the controller's handler how a player error ends playback. For the current player it
 * checks external storage first, and a replaced player is only stopped and released.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;
import android.os.Environment;

final class ErrorTask implements Runnable {
	private ErrorListener listener;
	private MediaPlayer player;

	ErrorTask(ErrorListener listener, MediaPlayer player) {
		this.listener = listener;
		this.player = player;
	}

	@Override
	public final void run() {
		if (player == listener.controller.player) {
			String state = Environment.getExternalStorageState();
			// Mounted storage leads to an ordinary failure through onFailed; otherwise halt moves
			// the controller into StoppedState.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				listener.controller.getState().onFailed();
			} else {
				listener.controller.getState().halt();
			}
		} else if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
