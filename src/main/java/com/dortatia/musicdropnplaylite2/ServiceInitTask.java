/*
 * Registers a ServiceBridgeListener wrapping this task as an observer of the service's player. The
 * observer field is set to null and stays so.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaybackObserver;

final class ServiceInitTask implements Runnable {
	private LocalService service;
	private PlaybackObserver observer;

	ServiceInitTask(LocalService service) {
		this.service = service;
		this.observer = null;
	}

	@Override
	public final void run() {
		this.service.player.addObserver(new ServiceBridgeListener(this));
	}
}
