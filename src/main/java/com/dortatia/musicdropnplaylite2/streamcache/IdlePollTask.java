package com.dortatia.musicdropnplaylite2.streamcache;

final class IdlePollTask implements Runnable {
	
	private CacheConfig owner;
	private StreamCallback target;
	
	IdlePollTask(final CacheConfig owner, final StreamCallback target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public final void run() {
		// onIdle runs only if the target is still the current state; otherwise it is dropped.
		if(this.owner.getState() == this.target) this.owner.getState().onIdle();
	}
}
