/*
 * Refreshes the now-playing output once a track's length is known. It stores the length on the
 * current song, records the current index for resuming, and shows the notification with the song's
 * name.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.media.NotificationHelper;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dortatia.musicdropnplaylite2.widget.Widget;

final class NowPlayingTask implements Runnable {
	private LocalService service;
	private int length;

	NowPlayingTask(LocalService service, int length) {
		this.service = service;
		this.length = length;
	}

	@Override
	public final void run() {
		Song current = this.service.playlist.getCurrentSong();
		// resumeItem is updated even when no song is current, taking whatever index the playlist
		// reports.
		MainController.resumeItem = this.service.playlist.getCurrentIndex();
		if(current != null) {
			// The length is set before the notification is shown.
			current.setDuration(this.length);
			NotificationHelper.showNotification(this.service.appContext, "now playing", current.getDisplayName());
			// Only checked songs push their name and artist to the widget.
			if(current.isChecked()) {
				Widget.updateTrack(this.service.appContext, current.getDisplayName(), current.getArtist());
			}
		}

	}
}
