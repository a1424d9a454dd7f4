package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Fails the current item after a remote read error, unless the listener was replaced meanwhile.
 */
final class RemoteFailNotifier
	implements Runnable {

	private RemoteLoader loader;

	RemoteFailNotifier(RemoteLoader ldr) {
		loader = ldr;
	}

	@Override
	public final void run() {
		// check if the fetcher still uses this listener
		if (loader.fetchModule.getListener() == loader.listener) {
			// notify the listener about the failure
			loader.fetchModule.getListener().onFailed();
		}
	}
}
