package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Routes playlist listener events to the service queue. onItemStatus maps to queue.onPlaybackError, not to
 * a progress method.
 */
final class PlayerBridge implements PlaylistListener {
	private LocalService service;

	PlayerBridge(LocalService service) {
		this.service = service;
	}

	@Override
	public final void onComplete() {
		this.service.queue.onComplete();
	}

	@Override
	public final void onTrackInfo(TrackInfo info) {
		this.service.queue.onTrackInfo(info);
	}

	@Override
	public final void onItemStatus(String text, int value) {
		this.service.queue.onPlaybackError(text, value);
	}
}
