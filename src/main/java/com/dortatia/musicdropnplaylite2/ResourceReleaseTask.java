/*
 * Releases the startup lock held on MainController when it exists and is still active, then clears
 * the reference so later runs skip it.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;

final class ResourceReleaseTask implements Runnable {
	private LocalService service;

	ResourceReleaseTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		PlaybackLocks lock;
		if((lock = MainController.startupLock) != null && lock.isActive()) {
			lock.releaseLocks();
			MainController.startupLock = null;
		}

	}
}
