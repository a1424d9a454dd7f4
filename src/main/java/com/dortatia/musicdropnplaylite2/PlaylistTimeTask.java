/*
 * Tells the service callback that playback changed to no song at position zero, passing null and
 * 0L, but only when a callback is set.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

final class PlaylistTimeTask implements Runnable {
	private NotificationClearRunnable task;

	PlaylistTimeTask(NotificationClearRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if(this.task.owner.service.callback != null) {
			((PlaylistPlayerCallback)this.task.owner.service.callback).onPlaybackChanged(null, Long.valueOf(0L));
		}

	}
}
