package com.dortatia.musicdropnplaylite2.download;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Base for the session's states. Every event is a no-op here, so a state overrides only the events
 * it expects and silently ignores the rest.
 */
public abstract class DownloadCallback {
	void onQueue(List urlList, SyncListener syncListener) {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onResult(int result) {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onUrl(String url) {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onConnected(InputStream inputStream, HttpURLConnection httpUrlConnection) {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onData(int readBytes, byte[] buffer) {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onComplete() {
		// NO ADDITIONAL FUNCTIONALITY.
	}
	void onSkip() {
		// NO ADDITIONAL FUNCTIONALITY.
	}
}
