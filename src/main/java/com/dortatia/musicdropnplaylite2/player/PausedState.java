/*
 * State after a pause, with a prepared player held still. resume restarts it as PlayingState, and
 * seekTo goes through SeekingState(false). Buffering and track updates pass to the listener.
 * Failures, stop, removal and a new playTrack clear the player and leave for IdleState, or for
 * StoppedState on halt.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

public final class PausedState extends PlayerState {
	private PlaybackController controller;

	PausedState(PlaybackController controller) {
		this.controller = controller;
	}

	@Override public final void onFailed() {
		// The source is read before resetPlayer clears it, so the error names the failed track.
		// The state is already IdleState when the listener hears of it.
		controller.setState(new IdleState(controller));
		String source = controller.currentSource;
		controller.resetPlayer();
		controller.listener.onPlaybackError(source, 1);
	}

	/**
	 * SeekingState(false) makes the seek end in PausedState. The player stays paused while it
	 * seeks.
	 */
	@Override public final void seekTo(int position) {
		controller.setState(new SeekingState(controller, false));
		controller.applySeek(position);
	}

	@Override public final void onTrackUpdated(TrackInfo track) {
		controller.listener.onItem(track);
	}

	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		controller.resetPlayer();
		InitializingState state = new InitializingState(controller, position);
		controller.setState(state);
		controller.loadTrack(source, state, autoPlay);
		controller.listener.onTrackLoading(source);
	}

	/**
	 * Compares against currentSource, so a null argument throws instead of returning false.
	 */
	@Override public final boolean isCurrent(String source) {
		return source.equals(controller.currentSource);
	}

	@Override public final void onBuffering(int percent) {
		controller.listener.onProgress(controller.currentSource, percent);
	}

	@Override public final void stop() {
		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	@Override public final void halt() {
		controller.resetPlayer();
		controller.setState(new StoppedState(controller));
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void removeTrack() {
		controller.listener.onPlaybackError(controller.currentSource, 5);
		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	@Override public final int getPosition() {
		// -1 means there is no player, or MediaPlayer refused getCurrentPosition with
		// IllegalStateException.
		int position = -1;
		if (controller.player != null) {
			try {
				position = controller.player.getCurrentPosition();
			} catch (IllegalStateException e) {
			}
		}
		return position;
	}

	@Override public final void resume() {
		controller.setState(new PlayingState(controller));
		controller.player.start();
	}
}
