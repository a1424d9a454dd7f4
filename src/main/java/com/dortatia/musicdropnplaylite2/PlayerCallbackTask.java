/*
 * Asks the queue's current state to play the given song, then reports the boolean result to the
 * optional StateListener.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Song;

final class PlayerCallbackTask implements Runnable {
	private LocalService service;
	private Song song;
	private StateListener listener;

	PlayerCallbackTask(LocalService service, Song song, StateListener listener) {
		this.service = service;
		this.song = song;
		this.listener = listener;
	}

	@Override
	public final void run() {
		boolean played = this.service.queue.getState().onTrackPlayRequested(this.song);
		// A null listener is allowed; the play request is made either way.
		if(this.listener != null) {
			this.listener.onStateChanged(played);
		}

	}
}
