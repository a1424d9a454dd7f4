/*
 * Relays the MediaPlayer completion callback onto the controller's handler as a CompletionTask, so
 * completion is handled on that handler's thread.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final PlaybackController controller;

	CompletionListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		controller.handler.post(new CompletionTask(this, mp));
	}
}
