/*
 * Opens an HTTP connection for one resolved URL on whichever handler it is posted to. It then
 * posts the outcome back through uiHandler: a StreamReadyTask with the open stream, or a
 * ConnectFailedTask.
 */
package com.dortatia.musicdropnplaylite2.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ConnectTask implements Runnable {
	final DownloadSession session;
	final DownloadCallback callback;
	private String url;

	@Override
	public final void run() {
		InputStream stream = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 0x3a98 is 15000 ms. It bounds the connect and each later read.
			connection.setConnectTimeout(0x3a98);
			connection.setReadTimeout(0x3a98);
			// An error status makes getInputStream throw, so it is handled like a network failure
			// and ends in a skip.
			stream = connection.getInputStream();
			session.uiHandler.post(new StreamReadyTask(this, stream, connection));
		} catch (Exception e) {
			// Either value may still be null here, and closeQuietly skips nulls.
			DownloadSession.closeQuietly(stream, connection);
			session.uiHandler.post(new ConnectFailedTask(this));
		}
	}

	ConnectTask(DownloadSession session, String urlString, DownloadCallback downloadcallback) {
		this.session = session;
		url = urlString;
		callback = downloadcallback;
	}
}
