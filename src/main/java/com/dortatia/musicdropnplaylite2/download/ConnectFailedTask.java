/*
 * Reports a failed connect as onSkip to the state that asked for it, but only if that state is
 * still current.
 */
package com.dortatia.musicdropnplaylite2.download;

final class ConnectFailedTask implements Runnable {
	private ConnectTask task;

	@Override
	public final void run() {
		if (task.session.getState() == task.callback) {
			task.session.getState().onSkip();
		}
	}

	ConnectFailedTask(ConnectTask task) {
		this.task = task;
	}
}
