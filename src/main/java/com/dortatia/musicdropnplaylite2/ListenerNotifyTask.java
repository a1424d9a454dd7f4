/*
 * Signals a SyncListener that syncing is done by calling onSyncDone when run. The listener is
 * called without a null check.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

final class ListenerNotifyTask implements Runnable {
	private LocalService service;
	private SyncListener listener;

	ListenerNotifyTask(LocalService service, SyncListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.onSyncDone();
	}
}
