/*
 * Progress callback that stores the reported position as lastPosition on the handler's playlist.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.IntCallback;

final class SeekBarListener implements IntCallback {

	private SeekBarHandler handler;

	SeekBarListener(SeekBarHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onProgress(int progress) {
		handler.playlist.lastPosition = progress;
		// The service and seek bar receive pendingPosition, not the reported progress.
		handler.playlist.service.notifyState(handler.playlist.pendingPosition);
		handler.playlist.seekBar.setProgress(handler.playlist.pendingPosition);
	}
}
