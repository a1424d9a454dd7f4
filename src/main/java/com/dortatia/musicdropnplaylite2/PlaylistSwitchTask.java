/*
 * Makes the given song current and records its playlist index for resuming. It then posts a
 * WidgetRefreshTask that receives this task, so it can read the final fields song and
 * startPlayback.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Song;

final class PlaylistSwitchTask implements Runnable {
	final LocalService service;
	final Song song;
	final boolean startPlayback;

	PlaylistSwitchTask(LocalService service, Song song, boolean startPlayback) {
		this.service = service;
		this.song = song;
		this.startPlayback = startPlayback;
	}

	@Override
	public final void run() {
		this.service.playlist.setCurrentSong(this.song);
		MainController.resumeItem = this.service.playlist.indexOfSong(this.song);
		this.service.postToHandler(new WidgetRefreshTask(this));
	}
}
