/*
 * Forwards a previous-track request to the state currently held by the service queue.
 */
package com.dortatia.musicdropnplaylite2;

final class PlayerPrevTask implements Runnable {
	private LocalService service;

	PlayerPrevTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.queue.getState().onPreviousRequested();
	}
}
