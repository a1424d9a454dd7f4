/*
 * Resolves playback from the given prompt and idle states, shows a notification with empty title
 * and text, then reports the resolved song and position to the service callback.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.state.AutoPromptState;
import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;
import com.dortatia.musicdropnplaylite2.media.NotificationHelper;
import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;
import com.dortatia.musicdropnplaylite2.playlist.Song;

final class PlaylistPlayTask implements Runnable {
	private LocalService service;
	private AutoPromptState promptState;
	private IdleState idleState;

	PlaylistPlayTask(LocalService service, AutoPromptState promptState, IdleState idleState) {
		this.service = service;
		this.promptState = promptState;
		this.idleState = idleState;
	}

	@Override
	public final void run() {
		// result holds the song and its position
		Object[] result = LocalService.resolvePlayback(this.service, this.promptState, this.idleState);
		NotificationHelper.showNotification(this.service.appContext, "", "");
		// The notification is shown even when no callback is set. The callback is cast to
		// PlaylistPlayerCallback, and result must hold a Song and then a Long.
		if(this.service.callback != null) {
			((PlaylistPlayerCallback)this.service.callback).onPlaybackChanged((Song)result[0], (Long)result[1]);
		}
	}
}
