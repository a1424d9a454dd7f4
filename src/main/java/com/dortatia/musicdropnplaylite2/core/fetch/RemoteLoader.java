package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.media.Id3Reader;
import com.dortatia.musicdropnplaylite2.media.Mp4Reader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs on the IO handler, reads tags from the streamed URL and posts the result or failure back to
 * the main handler.
 */
final class RemoteLoader
	implements Runnable {

	final TrackFetcher fetchModule;
	private String remoteURL;
	final FetchListener listener;

	RemoteLoader(TrackFetcher mod, String url, FetchListener list) {
		fetchModule = mod;
		remoteURL = url;
		listener = list;
	}

	@Override
	public final void run() {
		// create references outside of the try statement
		InputStream inputStream = null;
		HttpURLConnection connection = null;

		try
		{
			// open a new connection
			connection = (HttpURLConnection) (new URL(remoteURL)).openConnection();
			// apply the connect timeout
			connection.setConnectTimeout(15000);
			// open the stream
			inputStream = connection.getInputStream();
			// read the tags if the url ended with .mp3
			String[] tags;
			// getContentLength is -1 when the server sends no length, and that value goes to the
			// readers unchanged.
			if (remoteURL.toLowerCase().endsWith(".mp3")) {
				tags = Id3Reader.readId3Tags(inputStream, connection.getContentLength());
			} else {
				// read the format-specific tags
				tags = Mp4Reader.readMp4Tags(inputStream, connection.getContentLength(), true);
			}

			// close the resources
			inputStream.close();
			connection.disconnect();

			// notify the module about the result
			fetchModule.mainHandler.post(new RemoteResultNotifier(this, tags));
		}

		catch (Exception ignored)
		{
			// A reference stays null if its step threw, so each one is closed only if it was
			// created.
			if (inputStream != null) {
				try {
					// cleanup
					inputStream.close();
				} catch (IOException secondary) { }
			}

			if (connection != null) {
				// cleanup
				connection.disconnect();
			}

			// notify the module about the error
			fetchModule.mainHandler.post(new RemoteFailNotifier(this));
		}
	}
}
