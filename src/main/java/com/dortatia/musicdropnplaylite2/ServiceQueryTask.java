/*
 * Asks the service's player to load artwork for the query, passing a ServiceEventAdapter that
 * holds this task and so can reach its callback.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

final class ServiceQueryTask implements Runnable {
	private LocalService service;
	private String query;
	final ArtworkCallback callback;

	ServiceQueryTask(LocalService service, String query, ArtworkCallback callback) {
		this.service = service;
		this.query = query;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.service.player.loadArtwork(this.query, new ServiceEventAdapter(this));
	}
}
