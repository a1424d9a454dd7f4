package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Posted when fetchOnline finds no connection. Status 1 fails the item but lets ItemListener go on
 * with the next one.
 */
final class StatusNotifier
	implements Runnable {

	private TrackFetcher fetchModule;
	private FetchListener listener;

	StatusNotifier(TrackFetcher mod, FetchListener list) {
		fetchModule = mod;
		listener = list;
	}

	@Override
	public final void run() {
		// check if the module still uses this listener
		if (fetchModule.getListener() == listener) {
			// signal that no internet is available
			fetchModule.getListener().onStatus(1);
		}
	}
}
