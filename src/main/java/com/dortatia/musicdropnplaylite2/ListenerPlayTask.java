package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

final class ListenerPlayTask implements Runnable {
	private LocalService service;
	private PlaylistListener listener;
	private TrackInfo info;

	ListenerPlayTask(LocalService service, PlaylistListener listener, TrackInfo info) {
		this.service = service;
		this.listener = listener;
		this.info = info;
	}

	@Override
	public final void run() {
		// Forwards info to onTrackInfo. listener must be non-null when this runs, and service is not
		// read.
		this.listener.onTrackInfo(this.info);
	}
}
