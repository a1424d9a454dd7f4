package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

final class ListenerUpdateTask implements Runnable {
	private LocalService service;
	private SyncListener listener;
	private String text;
	private int value;

	ListenerUpdateTask(LocalService service, SyncListener listener, String text, int value) {
		this.service = service;
		this.listener = listener;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run() {
		// The class name does not say so, but this delivers an error: text and value go to
		// onSyncError.
		this.listener.onSyncError(this.text, this.value);
	}
}
