/*
 * Delivers one synced item to a SyncListener by passing the text and TrackInfo captured at
 * construction to onSyncItem when run.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

final class ListenerLoadTask implements Runnable {
	private LocalService service;
	private SyncListener listener;
	private String text;
	private TrackInfo info;

	ListenerLoadTask(LocalService service, SyncListener listener, String text, TrackInfo info) {
		this.service = service;
		this.listener = listener;
		this.text = text;
		this.info = info;
	}

	@Override
	public final void run() {
		// The listener is called without a check, so it must be non-null when this runs.
		this.listener.onSyncItem(this.text, this.info);
	}
}
