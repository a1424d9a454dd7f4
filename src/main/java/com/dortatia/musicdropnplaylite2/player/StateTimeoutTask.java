package com.dortatia.musicdropnplaylite2.player;

/**
 * StartingState posts this 30 seconds after start, with the new PlayingState.
 */
final class StateTimeoutTask implements Runnable {
	private PlaybackController controller;
	private PlayerState state;

	StateTimeoutTask(PlaybackController controller, PlayerState state) {
		this.controller = controller;
		this.state = state;
	}

	@Override public final void run() {
		// No action is taken when the timeout fires.
	}
}
