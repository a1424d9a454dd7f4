package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.Id3Reader;
import com.dortatia.musicdropnplaylite2.media.Mp4Reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs on the IO handler, reads tags from a cached file and posts the result or failure back to
 * the main handler.
 */
final class LocalFileLoader
	implements Runnable {

	final TrackFetcher fetchModule;
	private File cachedFile;
	private String sourceURL;
	final FetchListener listener;

	LocalFileLoader(TrackFetcher mod, File file, String url, FetchListener list) {
		fetchModule = mod;
		cachedFile = file;
		sourceURL = url;
		listener = list;
	}

	@Override
	public final void run() {
		// create a reference outside of the try statement
		InputStream inputStream = null;

		try
		{
			// open the file for reading
			inputStream = new FileInputStream(cachedFile);
			// skip the prefix whose size depends on the url
			int skipCount = AppUtils.serializedSize(sourceURL);
			// The cached file starts with a prefix whose size depends on the URL, so the reader is
			// given only the remaining length, cast to int.
			inputStream.skip(skipCount);
			// read the tags if the url ended with .mp3
			String[] tags;
			// Case-insensitive suffix check; every other extension goes to the MP4 reader.
			if (sourceURL.toLowerCase().endsWith(".mp3")) {
				tags = Id3Reader.readId3Tags(inputStream, (int) cachedFile.length() - skipCount);
			} else {
				// read the format-specific tags
				tags = Mp4Reader.readMp4Tags(inputStream, (int) cachedFile.length() - skipCount, true);
			}

			// close the stream
			inputStream.close();

			// notify the module about the result
			fetchModule.mainHandler.post(new LocalResultNotifier(this, tags));
		}

		catch (Exception ignored)
		{
			// Still null when the file could not be opened.
			if (inputStream != null) {
				try {
					// cleanup
					inputStream.close();
				} catch (IOException secondary) { }
			}

			// notify the module about the error
			fetchModule.mainHandler.post(new LocalFailNotifier(this));
		}
	}
}
