/*
 * Handles controller events while a seek is pending. Failure and stop reset the player and return
 * to IdleState, halt moves to StoppedState, a new playTrack starts a fresh load, and
 * onSeekComplete moves to PlayingState or PausedState. Buffering and tag updates go straight to
 * the listener, and events not overridden here are ignored by PlayerState.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Waiting for a seek to finish. playAfterSeek selects PlayingState (true) or PausedState (false)
 * afterwards.
 */
public final class SeekingState extends PlayerState {
	private PlaybackController controller;
	private boolean playAfterSeek;

	SeekingState(PlaybackController controller, boolean playAfterSeek) {
		this.controller = controller;
		this.playAfterSeek = playAfterSeek;
	}

	@Override public final void onFailed() {
		controller.listener.onPlaybackError(controller.currentSource, 1);
		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	@Override public final void onTrackUpdated(TrackInfo item) {
		controller.listener.onItem(item);
	}

	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		controller.resetPlayer();
		// The new state carries the requested start position, and it becomes current before
		// loadTrack runs, so the load begins with it in place.
		InitializingState state = new InitializingState(controller, position);
		controller.setState(state);
		controller.loadTrack(source, state, autoPlay);
		controller.listener.onTrackLoading(controller.currentSource);
	}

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
		// Unlike onFailed, the listener is told after the state change, with code 2.
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final int getPosition() {
		int position = -1;
		if (controller.player != null) {
			try {
				// A null player, or an IllegalStateException from getCurrentPosition, leaves -1,
				// meaning no position.
				position = controller.player.getCurrentPosition();
			} catch (IllegalStateException e) {
			}
		}
		return position;
	}

	/**
	 * The player's play or pause status is unchanged by the seek; only the state object follows
	 * it.
	 */
	@Override public final void onSeekComplete() {
		if (playAfterSeek) {
			controller.setState(new PlayingState(controller));
		} else {
			controller.setState(new PausedState(controller));
		}
		controller.listener.onSeekComplete(controller.currentSource);
	}
}
