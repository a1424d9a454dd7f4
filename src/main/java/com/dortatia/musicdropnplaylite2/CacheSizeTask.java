package com.dortatia.musicdropnplaylite2;

final class CacheSizeTask implements Runnable {
	private LocalService service;
	private int index;
	final Runnable action;

	CacheSizeTask(LocalService service, int index, Runnable action) {
		this.service = service;
		this.index = index;
		this.action = action;
	}

	@Override
	public final void run() {
		// run() posts nothing with a delay. It starts the player lookup for index.
		this.service.player.setCacheSize(this.index, new ServiceLoadTask(this));
	}
}
