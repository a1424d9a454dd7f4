/*
 * Calls onComplete on the PlaylistListener given at construction. When that listener is a
 * PlayerBridge, the call reaches the service queue's onComplete.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;

final class ListenerRefreshTask implements Runnable {
	private LocalService service;
	private PlaylistListener listener;

	ListenerRefreshTask(LocalService service, PlaylistListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.onComplete();
	}
}
