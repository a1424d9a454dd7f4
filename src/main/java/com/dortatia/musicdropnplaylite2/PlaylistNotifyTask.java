package com.dortatia.musicdropnplaylite2;

final class PlaylistNotifyTask implements Runnable {
	private ErrorHandlerTask task;

	PlaylistNotifyTask(ErrorHandlerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// text and code reach onPlaybackError only when a callback is registered.
		if(this.task.owner.service.callback != null) {
			this.task.owner.service.callback.onPlaybackError(this.task.owner.text, this.task.owner.code);
		}

	}
}
