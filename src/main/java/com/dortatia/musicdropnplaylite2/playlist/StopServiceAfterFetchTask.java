/*
 * Runnable that stops the shared LocalService instance when run, without reading the fetch
 * callback it holds.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

final class StopServiceAfterFetchTask implements Runnable {

	private FetchProgressCallback callback;

	StopServiceAfterFetchTask(FetchProgressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		LocalService.getInstance().stopService();
	}
}
