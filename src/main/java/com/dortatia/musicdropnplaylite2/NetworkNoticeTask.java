/*
 * Passes the captured AutoMode to onNetworkStateChanged on the service callback. The callback is
 * cast to PlaylistPlayerCallback unchecked, so it must be set and of that type.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.account.AutoMode;
import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

final class NetworkNoticeTask implements Runnable {
	private LocalService service;
	private AutoMode mode;

	NetworkNoticeTask(LocalService service, AutoMode mode) {
		this.service = service;
		this.mode = mode;
	}

	@Override
	public final void run() {
		((PlaylistPlayerCallback)this.service.callback).onNetworkStateChanged(this.mode);
	}
}
