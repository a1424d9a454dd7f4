/*
 * Runnable that stops the shared LocalService instance when run, without reading the download
 * listener it holds.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

final class StopServiceAfterDownloadTask implements Runnable {
	
	private DownloadListener listener;

	StopServiceAfterDownloadTask(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		LocalService.getInstance().stopService();
	}
}
