package com.dortatia.musicdropnplaylite2;

final class PlayerSkipTask implements Runnable {
	private LocalService service;

	PlayerSkipTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The player is taken from the queue at run time, not at construction.
		this.service.queue.getState().onResumeRequested();
	}
}
