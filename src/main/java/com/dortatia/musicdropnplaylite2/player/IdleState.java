/*
 * Rest state with no player: playTrack starts a fetch, and halt moves to StoppedState.
 */
package com.dortatia.musicdropnplaylite2.player;

public final class IdleState extends PlayerState {
	private PlaybackController controller;

	IdleState(PlaybackController controller) {
		this.controller = controller;
	}

	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		InitializingState initializing = new InitializingState(controller, position);
		// The state is set before loadTrack so that the StateBoundCallback made there matches it,
		// even if the cache answers at once. onTrackLoading comes after, once loadTrack has set
		// currentSource.
		controller.setState(initializing);
		controller.loadTrack(source, initializing, autoPlay);
		controller.listener.onTrackLoading(controller.currentSource);
	}

	@Override public final void halt() {
		controller.setState(new StoppedState(controller));
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}
}
