/*
 * Clears the current song, then posts an ErrorHandlerTask built on this task, which later reads
 * its service, text and code to report them.
 */
package com.dortatia.musicdropnplaylite2;

final class PlaylistClearTask implements Runnable {
	final LocalService service;
	final String text;
	final int code;

	PlaylistClearTask(LocalService service, String text, int code) {
		this.service = service;
		this.text = text;
		this.code = code;
	}

	@Override
	public final void run() {
		this.service.playlist.setCurrentSong(null);
		this.service.postToHandler(new ErrorHandlerTask(this));
	}
}
