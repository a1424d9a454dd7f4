/*
 * Hands the CacheState captured at construction to onCacheStateLoaded on the callback of the given
 * LookupStatusTask.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;

final class CacheStateResultTask implements Runnable {
	private LookupStatusTask task;
	private CacheState state;

	CacheStateResultTask(LookupStatusTask task, CacheState state) {
		this.task = task;
		this.state = state;
	}

	@Override
	public final void run() {
		this.task.callback.onCacheStateLoaded(this.state);
	}
}
