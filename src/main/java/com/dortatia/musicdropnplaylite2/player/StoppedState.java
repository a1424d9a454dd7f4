/*
 * Rejecting state entered through halt. Each command here, resume and playTrack included, only
 * reports error code 2 for currentSource and leaves the state unchanged, so none of these methods
 * leads out of it.
 */
package com.dortatia.musicdropnplaylite2.player;

public final class StoppedState extends PlayerState {
	private PlaybackController controller;

	StoppedState(PlaybackController controller) {
		this.controller = controller;
	}

	@Override public final void seekTo(int position) {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void pause() {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void stop() {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void halt() {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void resume() {
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}
}
