/*
 * Runnable bound to a service; running it has no effect at all.
 */
package com.dortatia.musicdropnplaylite2;

final class NoOpServiceTask implements Runnable {
	private LocalService service;

	NoOpServiceTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
	}
}
