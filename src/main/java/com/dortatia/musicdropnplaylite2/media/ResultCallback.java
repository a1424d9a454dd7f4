package com.dortatia.musicdropnplaylite2.media;

/**
 * Interface definition for a callback on this work. Currently holds a single
 * method with no returns, that is used for binary measures on
 * {@link ImageCache#clearCache(ResultCallback)}.
 * 
 */
public interface ResultCallback {

	/**
	 * true means a file could not be deleted; false means every matching file was removed.
	 */
	void onResult(boolean failed);
}
