/*
 * Relays MediaPlayer buffering updates onto the controller's handler as a BufferingTask, so the
 * percentage is handled on that handler's thread.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final PlaybackController controller;

	BufferingListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		controller.handler.post(new BufferingTask(this, mp, percent));
	}
}
