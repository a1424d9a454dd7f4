/*
 * Asks the service callback to show the pause button. The callback is cast to
 * PlaylistPlayerCallback unchecked and must be non-null.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

final class ShowPauseButtonTask implements Runnable {
	private LocalService service;

	ShowPauseButtonTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		((PlaylistPlayerCallback)this.service.callback).showPauseButton();
	}
}
