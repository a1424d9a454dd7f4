package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Posted from ItemListener.onUrl when offline; fails the current item unless the listener was
 * replaced meanwhile.
 */
final class StopNotifier
	implements Runnable {

	private TrackFetcher fetchModule;
	private FetchListener listener;

	StopNotifier(TrackFetcher mod, FetchListener list) {
		fetchModule = mod;
		listener = list;
	}

	@Override
	public final void run() {
		// check if the module still uses this listener
		if (fetchModule.getListener() == listener) {
			// report the failure
			fetchModule.getListener().onFailed();
		}
	}
}
