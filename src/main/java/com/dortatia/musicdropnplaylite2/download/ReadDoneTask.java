/*
 * Passes a finished read's byte count and buffer to the current state's onData, or closes that
 * read's stream and connection if the state has changed.
 */
package com.dortatia.musicdropnplaylite2.download;

final class ReadDoneTask implements Runnable {
	private ReadTask task;
	private int count;

	@Override
	public final void run() {
		if (task.session.getState() == task.callback) {
			task.session.getState().onData(count, task.buffer);
		} else {
			DownloadSession.closeQuietly(task.stream, task.connection);
		}
	}

	ReadDoneTask(ReadTask task, int bytesRead) {
		this.task = task;
		count = bytesRead;
	}
}
