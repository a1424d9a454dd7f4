/*
 * Registers with the player a ServiceStatusListener built on this task, which exposes the service
 * and scanner as package-visible final fields.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;

final class ServiceReadyTask implements Runnable {
	final LocalService service;
	final PlaylistScanner scanner;

	ServiceReadyTask(LocalService service, PlaylistScanner scanner) {
		this.service = service;
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		this.service.player.addScanner(new ServiceStatusListener(this));
	}
}
