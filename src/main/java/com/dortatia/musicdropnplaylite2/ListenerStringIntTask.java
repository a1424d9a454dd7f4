/*
 * Reports sync progress to a SyncListener by passing the text and int value captured at
 * construction to onSyncProgress when run. There is no null check on the listener.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

final class ListenerStringIntTask implements Runnable {
	private LocalService service;
	private SyncListener listener;
	private String text;
	private int value;

	ListenerStringIntTask(LocalService service, SyncListener listener, String text, int value) {
		this.service = service;
		this.listener = listener;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run() {
		this.listener.onSyncProgress(this.text, this.value);
	}
}
