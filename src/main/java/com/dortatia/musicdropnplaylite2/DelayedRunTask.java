package com.dortatia.musicdropnplaylite2;

final class DelayedRunTask implements Runnable {
	private LocalService service;
	private int index;
	final Runnable action;

	DelayedRunTask(LocalService service, int index, Runnable action) {
		this.service = service;
		this.index = index;
		this.action = action;
	}

	@Override
	public final void run() {
		// run() posts nothing with a delay. It starts the player lookup for index.
		this.service.player.runAtIndex(this.index, new ServiceLoadTask(this));
	}
}
