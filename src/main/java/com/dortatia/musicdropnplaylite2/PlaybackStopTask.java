package com.dortatia.musicdropnplaylite2;

final class PlaybackStopTask implements Runnable {
	final LocalService service;
	private boolean clearSelection;

	PlaybackStopTask(LocalService service, boolean clearSelection) {
		this.service = service;
		this.clearSelection = clearSelection;
	}

	@Override
	public final void run() {
		// The selection is cleared only on request. The notification clear is posted either way.
		if(this.clearSelection) {
			this.service.playlist.setCurrentSong(null);
		}

		this.service.postToHandler(new NotificationClearRunnable(this));
	}
}
