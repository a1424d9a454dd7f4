package com.dortatia.musicdropnplaylite2;

final class PlayerResumeTask implements Runnable {
	private LocalService service;

	PlayerResumeTask(LocalService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The player is taken from the queue at run time, not at construction.
		this.service.queue.getState().onSkipUncachedRequested();
	}
}
