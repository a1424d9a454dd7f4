/*
 * Passes a fetch result to the state it was made for: success calls onRequest with the url, error
 * calls onCancel, and both are dropped if another state is now current.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.cache.ResultCallback;

final class SessionCallback implements ResultCallback {
	
	private CacheConfig owner;
	private StreamCallback target;
	
	SessionCallback(final CacheConfig owner, final StreamCallback target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public final void onSuccess(final String url) {
		if(this.owner.getState() == this.target) this.owner.getState().onRequest(url);
	}
	
	@Override
	public final void onError(final int erc) {
		if(this.owner.getState() == this.target) this.owner.getState().onCancel();
	}
}
