/*
 * Adapts the cache's result callback to the download states: a resolved URL goes to onUrl and an
 * error code goes to onResult, each only if the requesting state is still current.
 */
package com.dortatia.musicdropnplaylite2.download;

import com.dortatia.musicdropnplaylite2.cache.ResultCallback;

final class StateForwarder implements ResultCallback {
	private DownloadCallback callback;
	private DownloadSession session;

	@Override
	public final void onSuccess(String url) {
		if (session.getState() == callback) {
			session.getState().onUrl(url);
		}
	}

	@Override
	public final void onError(int error) {
		if (session.getState() == callback) {
			session.getState().onResult(error);
		}
	}

	StateForwarder(DownloadSession session, DownloadCallback downloadcallback) {
		this.session = session;
		callback = downloadcallback;
	}
}
