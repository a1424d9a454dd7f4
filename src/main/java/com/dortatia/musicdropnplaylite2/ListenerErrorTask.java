/*
 * Holds a sync listener with an error text and number, so the error can be queued and handed to
 * the listener later by whichever thread runs it.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

final class ListenerErrorTask implements Runnable {
	private LocalService service;
	private SyncListener listener;
	private String text;
	private int value;

	/**
	 * A null listener is accepted here and only throws when run is called.
	 */
	ListenerErrorTask(LocalService service, SyncListener listener, String text, int value) {
		this.service = service;
		this.listener = listener;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run() {
		// Delivers an error: text and value go to onSyncError.
		this.listener.onSyncError(this.text, this.value);
	}
}
