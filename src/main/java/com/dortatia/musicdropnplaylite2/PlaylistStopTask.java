package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

final class PlaylistStopTask implements Runnable {
	private LocalService service;

	PlaylistStopTask(LocalService service) {
		this.service = service;
	}

	/**
	 * Requires service.callback to be a non-null PlaylistPlayerCallback, or this throws.
	 */
	@Override
	public final void run() {
		((PlaylistPlayerCallback)this.service.callback).showPlayButton();
	}
}
