package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Running this task only stops the shared LocalService instance.
 */
final class RefreshTask implements Runnable {

	private FetchProgressCallback callback;

	RefreshTask(FetchProgressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		LocalService.getInstance().stopService();
	}
}
