/*
 * Tells a SyncListener that an item has synced by passing the captured text to onSynced. The
 * listener must be non-null when this runs.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

final class ListenerStringTask implements Runnable {
	private LocalService service;
	private SyncListener listener;
	private String text;

	ListenerStringTask(LocalService service, SyncListener listener, String text) {
		this.service = service;
		this.listener = listener;
		this.text = text;
	}

	@Override
	public final void run() {
		this.listener.onSynced(this.text);
	}
}
