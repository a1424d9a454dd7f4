/*
 * Does one blocking read into the session's shared buffer on whichever handler it is posted to,
 * then posts the byte count or the failure back through uiHandler.
 */
package com.dortatia.musicdropnplaylite2.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class ReadTask implements Runnable {
	final DownloadSession session;
	final InputStream stream;
	final byte[] buffer;
	final DownloadCallback callback;
	final HttpURLConnection connection;

	@Override
	public final void run() {
		try {
			// read returns -1 at end of stream, which finishes the file. A read timeout throws an
			// IOException and becomes a skip.
			int bytesRead = stream.read(buffer);
			session.uiHandler.post(new ReadDoneTask(this, bytesRead));
		} catch (IOException e) {
			session.uiHandler.post(new ReadFailedTask(this));
		}
	}

	ReadTask(DownloadSession session, InputStream stream, byte[] buffer, DownloadCallback downloadcallback, HttpURLConnection httpurlconnection) {
		this.session = session;
		this.stream = stream;
		this.buffer = buffer;
		callback = downloadcallback;
		connection = httpurlconnection;
	}
}
