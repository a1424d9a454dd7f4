package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Delivers remote tags. A null result counts as a failure.
 */
final class RemoteResultNotifier
	implements Runnable {

	private RemoteLoader loader;
	private String[] result;

	RemoteResultNotifier(RemoteLoader ldr, String[] fnd) {
		loader = ldr;
		result = fnd;
	}

	/**
	 * result holds title, artist and producer/year at indexes 0 to 2.
	 */
	@Override
	public final void run() {
		// check if the fetcher still uses this listener
		if (loader.fetchModule.getListener() == loader.listener) {
			// check for null
			if (result != null) {
				// notify the listener about the tags
				loader.fetchModule.getListener().onTrack(result[0], result[1], result[2]);
			} else {
				// notify the listener about the failure
				loader.fetchModule.getListener().onFailed();
			}
		}
	}
}
