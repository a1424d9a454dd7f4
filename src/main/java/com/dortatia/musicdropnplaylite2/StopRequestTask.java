/*
 * Forwards a stop request to the queue's current state, passing along whether the current song
 * should also be cleared.
 */
package com.dortatia.musicdropnplaylite2;

final class StopRequestTask implements Runnable {
	private LocalService service;
	private boolean clearCurrentSong;

	StopRequestTask(LocalService service, boolean clearCurrentSong) {
		this.service = service;
		this.clearCurrentSong = clearCurrentSong;
	}

	@Override
	public final void run() {
		this.service.queue.getState().onStopRequested(this.clearCurrentSong);
	}
}
