/*
 * Forwards a request to skip uncached tracks to the state currently held by the service queue.
 */
package com.dortatia.musicdropnplaylite2;

final class SkipUncachedTask implements Runnable {
	private LocalService service;

	SkipUncachedTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.queue.getState().onSkipUncachedRequested();
	}
}
