/*
 * Runs on backgroundHandler to set the fetched file as the data source and begin asynchronous
 * preparation.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.media.MediaPlayer;

final class PrepareTask implements Runnable {
	final PlaybackController controller;
	final MediaPlayer player;
	private String source;

	PrepareTask(PlaybackController controller, MediaPlayer player, String source) {
		this.controller = controller;
		this.player = player;
		this.source = source;
	}

	@Override
	public final void run() {
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (final Exception ex) {
			controller.handler.post(new PrepareFailedTask(this));
		}
	}
}
