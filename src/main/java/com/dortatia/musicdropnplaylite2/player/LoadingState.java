package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Holds the wake lock from construction until preparation ends. Every exit releases it except
 * onPrepared, which hands it to StartingState.
 */
public final class LoadingState extends PlayerState {
	private PlaybackController controller;

	LoadingState(PlaybackController controller) {
		this.controller = controller;
		// Acquired here, so each LoadingState created must reach one of the releasing exits.
		this.controller.wakeLock.acquireLocks();
	}

	@Override public final void onFailed() {
		controller.listener.onPlaybackError(controller.currentSource, 1);
		controller.resetPlayer();
		controller.wakeLock.releaseLocks();
		controller.setState(new IdleState(controller));
	}

	@Override public final void onTrackUpdated(TrackInfo item) {
		controller.listener.onItem(item);
	}

	@Override public final void playTrack(String source, boolean autoPlay, int position) {
		controller.resetPlayer();
		InitializingState state = new InitializingState(controller, position);
		controller.wakeLock.releaseLocks();
		controller.setState(state);
		controller.loadTrack(source, state, autoPlay);
		controller.listener.onTrackLoading(controller.currentSource);
	}

	@Override public final void setEnabled(boolean enabled) {
		controller.enabled = enabled;
	}

	@Override public final void stop() {
		controller.resetPlayer();
		controller.wakeLock.releaseLocks();
		controller.setState(new IdleState(controller));
	}

	@Override public final void halt() {
		controller.resetPlayer();
		controller.wakeLock.releaseLocks();
		controller.setState(new StoppedState(controller));
		controller.listener.onPlaybackError(controller.currentSource, 2);
	}

	@Override public final void removeTrack() {
		controller.listener.onPlaybackError(controller.currentSource, 5);
		controller.resetPlayer();
		controller.wakeLock.releaseLocks();
		controller.setState(new IdleState(controller));
	}

	/**
	 * start() is posted to the background handler. Its check comes back to this handler only after
	 * this method returns, so StartingState is always set before it runs.
	 */
	@Override public final void onPrepared() {
		PlaybackController controller = this.controller;
		controller.backgroundHandler.post(new StartTask(controller, controller.player));
		controller.setState(new StartingState(this.controller));
	}

	/**
	 * A prepare timeout is reported as result 0.
	 */
	@Override public final void onPrepareTimeout() {
		controller.listener.onPlaybackError(controller.currentSource, 0);
		controller.resetPlayer();
		controller.wakeLock.releaseLocks();
		controller.setState(new IdleState(controller));
	}
}
