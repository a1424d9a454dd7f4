package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;

final class ListenerStatusTask implements Runnable {
	private LocalService service;
	private PlaylistListener listener;
	private String text;
	private int value;

	ListenerStatusTask(LocalService service, PlaylistListener listener, String text, int value) {
		this.service = service;
		this.listener = listener;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run() {
		// Forwards text and value to onItemStatus. PlayerBridge routes that call to queue.onPlaybackError.
		this.listener.onItemStatus(this.text, this.value);
	}
}
