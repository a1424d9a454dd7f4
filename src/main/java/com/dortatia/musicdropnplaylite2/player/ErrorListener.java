/*
 * Relays MediaPlayer errors onto the controller's handler as an ErrorTask, without their what and
 * extra codes.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final PlaybackController controller;

	ErrorListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		controller.handler.post(new ErrorTask(this, mp));
		// False means the error is unhandled, so MediaPlayer also calls the completion listener.
		return false;
	}
}
