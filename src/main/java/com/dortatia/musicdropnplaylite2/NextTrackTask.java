/*
 * Forwards a next-track request to the state currently held by the service queue.
 */
package com.dortatia.musicdropnplaylite2;

final class NextTrackTask implements Runnable {
	private LocalService service;

	NextTrackTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.queue.getState().onNextRequested();
	}
}
