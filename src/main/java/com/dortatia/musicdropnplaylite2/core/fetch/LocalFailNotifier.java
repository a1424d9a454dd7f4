package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Fails the current item when the cached file could not be read, unless the listener changed
 * meanwhile.
 */
final class LocalFailNotifier
	implements Runnable {

	private LocalFileLoader loader;

	LocalFailNotifier(LocalFileLoader ldr) {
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
