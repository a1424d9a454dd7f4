package com.dortatia.musicdropnplaylite2;

final class StopRequestTask implements Runnable {
	private LocalService service;
	private boolean enabled;

	StopRequestTask(LocalService service, boolean enabled) {
		this.service = service;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		// The player is fetched when this runs, so the current one is used.
		this.service.queue.getState().onStopRequested(this.enabled);
	}
}
