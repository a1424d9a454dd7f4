/*
 * Resolves playback for the service from the given prompt and idle states, then shows a
 * notification with empty title and text. Unlike PlaylistPlayTask, it discards the resolved result
 * and notifies no callback.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.state.AutoPromptState;
import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;
import com.dortatia.musicdropnplaylite2.media.NotificationHelper;

final class PlaylistPlayNoCallbackTask implements Runnable {
	private LocalService service;
	private AutoPromptState promptState;
	private IdleState idleState;

	PlaylistPlayNoCallbackTask(LocalService service, AutoPromptState promptState, IdleState idleState) {
		this.service = service;
		this.promptState = promptState;
		this.idleState = idleState;
	}

	@Override
	public final void run() {
		LocalService.resolvePlayback(this.service, this.promptState, this.idleState);
		NotificationHelper.showNotification(this.service.appContext, "", "");
	}
}
