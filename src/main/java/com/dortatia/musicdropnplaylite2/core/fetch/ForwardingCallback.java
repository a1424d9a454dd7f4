package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.cache.ResultCallback;

/**
 * Relays repository results to the listener that asked for them. Error codes go to onStatus, where
 * only code 1 lets the run continue.
 */
final class ForwardingCallback
	implements ResultCallback {

	private TrackFetcher fetchModule;
	private FetchListener listener;

	ForwardingCallback(TrackFetcher mod, FetchListener list) {
		fetchModule = mod;
		listener = list;
	}

	@Override
	public final void onError(int code) {
		// check if the module still uses this listener
		if (fetchModule.getListener() == listener) {
			// notify the listener about the problem
			fetchModule.getListener().onStatus(code);
		}
	}

	/**
	 * A URL result makes ItemListener read the tags remotely.
	 */
	@Override
	public final void onSuccess(String sourceURL) {
		// check if the module still uses this listener
		if (fetchModule.getListener() == listener) {
			// forward the url
			fetchModule.getListener().onUrl(sourceURL);
		}
	}
}
