/*
 * Runnable bound to a service whose run method does nothing at all.
 */
package com.dortatia.musicdropnplaylite2;

final class IdleServiceTask implements Runnable {
	private LocalService service;

	IdleServiceTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
	}
}
