package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Running this task only stops the shared LocalService instance.
 */
final class RescanTask implements Runnable {
	
	private DownloadListener listener;

	RescanTask(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		LocalService.getInstance().stopService();
	}
}
