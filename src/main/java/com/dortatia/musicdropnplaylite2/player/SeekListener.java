/*
 * Relays seek completion onto the controller's handler as a SeekCompleteTask. applySeek installs a
 * new one for each seek.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class SeekListener implements MediaPlayer.OnSeekCompleteListener {
	final PlaybackController controller;

	SeekListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		controller.handler.post(new SeekCompleteTask(this, mp));
	}
}
