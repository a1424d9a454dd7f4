/*
 * Reads the code kept by the owning PlaylistClearTask. When that code is 3, LocalService is paused
 * and the network is connected, it stops the service.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.media.NetworkState;

final class AutoReconnectTask implements Runnable {
	private ErrorHandlerTask task;

	AutoReconnectTask(ErrorHandlerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if(this.task.owner.code == 3) {
			if(LocalService.getInstance().paused && NetworkState.getInstance(this.task.owner.service.appContext).isConnected()) {
				this.task.owner.service.stopService();
			}
		}

	}
}
