/*
 * Turns a failed read into onSkip for the state that is still current, or closes the stale read's
 * stream and connection.
 */
package com.dortatia.musicdropnplaylite2.download;

final class ReadFailedTask implements Runnable {
	private ReadTask task;

	@Override
	public final void run() {
		if (task.session.getState() == task.callback) {
			task.session.getState().onSkip();
		} else {
			DownloadSession.closeQuietly(task.stream, task.connection);
		}
	}

	ReadFailedTask(ReadTask task) {
		this.task = task;
	}
}
