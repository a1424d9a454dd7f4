package com.dortatia.musicdropnplaylite2.core.fetch;

/**
 * Delivers tags from a cached file. Unlike the remote case, a null result still yields a track
 * with placeholder tags, not a failure.
 */
final class LocalResultNotifier
	implements Runnable {

	private LocalFileLoader loader;
	private String[] result;

	LocalResultNotifier(LocalFileLoader ldr, String[] fnd) {
		loader = ldr;
		result = fnd;
	}

	@Override
	public final void run() {
		// check if the fetcher still uses this listener
		if (loader.fetchModule.getListener() == loader.listener) {
			// check for null
			if (result != null) {
				// notify the listener about the tags
				loader.fetchModule.getListener().onTrack(result[0], result[1], result[2]);
			} else {
				// no tags found; pass placeholders instead
				loader.fetchModule.getListener().onTrack("---", "---", "---");
			}
		}
	}
}
