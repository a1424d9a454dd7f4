/*
 * Asks the service callback to show the play button, casting it to PlaylistPlayerCallback with no
 * null check.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

final class ShowPlayButtonTask implements Runnable {
	private LocalService service;

	ShowPlayButtonTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		((PlaylistPlayerCallback)this.service.callback).showPlayButton();
	}
}
