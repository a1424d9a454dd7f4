/*
 * Active playback, entered after StartingState sees the player start. pause and seekTo hand over
 * to PausedState and SeekingState(true). Completion reports the finished track, and failure
 * reports code 1. Each way out of playback clears the player with resetPlayer, ending in
 * IdleState, or StoppedState for halt.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

public final class PlayingState extends PlayerState {
	private PlaybackController controller;

	PlayingState(PlaybackController controller) {
		this.controller = controller;
	}

	@Override public final void onFailed() {
		// Reported before resetPlayer clears currentSource, so the error carries the failing
		// track.
		controller.listener.onPlaybackError(controller.currentSource, 1);
		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	/**
	 * SeekingState(true) returns to PlayingState after the seek. The player keeps playing while
	 * it seeks.
	 */
	@Override public final void seekTo(int position) {
		controller.setState(new SeekingState(controller, true));
		controller.applySeek(position);
	}

	@Override public final void onTrackUpdated(TrackInfo item) {
		controller.listener.onItem(item);
	}

	/**
	 * loadTrack sets currentSource to the new source, so onTrackLoading reports the new track, not the
	 * one that was playing.
	 */
	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		controller.resetPlayer();
		InitializingState state = new InitializingState(controller, position);
		controller.setState(state);
		controller.loadTrack(source, state, autoPlay);
		controller.listener.onTrackLoading(controller.currentSource);
	}

	@Override public final boolean isCurrent(String source) {
		return source.equals(controller.currentSource);
	}

	/**
	 * The source is captured before resetPlayer() clears it. onTrackFinished gets the finished track.
	 */
	@Override public final void onCompleted() {
		final String dataSource = controller.currentSource;
		controller.listener.onTrackFinished(dataSource);

		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	/**
	 * Forwards the percentage as progress for the current track. BufferingTask stores the value in
	 * the controller afterwards.
	 */
	@Override public final void onBuffering(int percent) {
		controller.listener.onProgress(controller.currentSource, percent);
	}

	@Override public final void pause() {
		controller.setState(new PausedState(controller));
		controller.player.pause();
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
		// Code 5 is reported while currentSource still names the removed track.
		controller.listener.onPlaybackError(controller.currentSource, 5);
		controller.resetPlayer();
		controller.setState(new IdleState(controller));
	}

	@Override public final int getPosition() {
		// -1 when there is no player, or when MediaPlayer rejects getCurrentPosition with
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
}
