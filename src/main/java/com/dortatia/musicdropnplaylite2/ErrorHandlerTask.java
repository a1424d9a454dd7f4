/*
 * Hands LocalService.postOrRun a PlaylistNotifyTask and an AutoReconnectTask, both built on this
 * task so they can read its owner.
 */
package com.dortatia.musicdropnplaylite2;

final class ErrorHandlerTask implements Runnable {
	final PlaylistClearTask owner;

	ErrorHandlerTask(PlaylistClearTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LocalService.postOrRun(new PlaylistNotifyTask(this), new AutoReconnectTask(this));
	}
}
