package com.dortatia.musicdropnplaylite2;

final class CacheSizeTask implements Runnable {
	private LocalService service;
	private int sizeMb;
	final Runnable action;

	CacheSizeTask(LocalService service, int sizeMb, Runnable action) {
		this.service = service;
		this.sizeMb = sizeMb;
		this.action = action;
	}

	@Override
	public final void run() {
		// The player trims the cache to sizeMb; then ServiceLoadTask runs action, if any.
		this.service.player.setCacheSize(this.sizeMb, new ServiceLoadTask(this));
	}
}
