/*
 * Starts the database connection if the service is not loaded yet. When online, it shows a
 * connecting notice, registers the scanner and logs in with the stored credentials. When offline,
 * it shows an offline notice and marks the service paused.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;
import com.dortatia.musicdropnplaylite2.media.NetworkState;

final class ServiceConnectTask implements Runnable {
	final TwoStateListener owner;
	private PlaylistScanner session;

	ServiceConnectTask(TwoStateListener owner, PlaylistScanner session) {
		this.owner = owner;
		this.session = session;
	}

	@Override
	public final void run() {
		LocalService service;
		if(!(service = LocalService.getInstance()).loaded) {
			if(NetworkState.getInstance(service.appContext).isConnected()) {
				LocalService.postOrRun(new ConnectingNoticeRunnable(this), null);
				service.addScanner(this.session);
				service.login(service.settingsStore.getDbUsername().getValue(), service.settingsStore.getDbPassword().getValue());
				// Returning here skips resumeAfterRestart, which runs only when the service is
				// already loaded or offline.
				return;
			}

			// offline: remember to reconnect once the network is back
			LocalService.postOrRun(new OfflineNoticeRunnable(this), null);
			service.paused = true;
		}

		LocalService.resumeAfterRestart(service);
	}
}
