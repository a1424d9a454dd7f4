/*
 * Callback interface that receives a single int progress value through onProgress.
 */
package com.dortatia.musicdropnplaylite2;

public interface ProgressListener {
	void onProgress(int value);
}
