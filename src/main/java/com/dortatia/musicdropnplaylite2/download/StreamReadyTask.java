/*
 * Hands a stream and connection opened by ConnectTask to the state's onConnected on uiHandler.
 */
package com.dortatia.musicdropnplaylite2.download;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class StreamReadyTask implements Runnable {
	private ConnectTask task;
	private InputStream stream;
	private HttpURLConnection connection;

	// Delivers only while the requesting callback is still the session's current state.
	@Override
	public final void run() {
		if (task.session.getState() == task.callback) {
			task.session.getState().onConnected(stream, connection);
		} else {
			// No state will take ownership of a stale connection, so it is closed here.
			DownloadSession.closeQuietly(stream, connection);
		}
	}

	StreamReadyTask(ConnectTask task, InputStream stream, HttpURLConnection httpurlconnection) {
		this.task = task;
		this.stream = stream;
		connection = httpurlconnection;
	}
}
