/*
 * Waits on the controller's handler for the player started by StartTask, keeping the wake lock
 * that LoadingState acquired. onStarted reports the start and moves to PlayingState. Every other
 * way out resets the player and goes to IdleState, or to StoppedState on halt. Each of its methods
 * that changes state releases the wake lock.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

public final class StartingState extends PlayerState{
	private PlaybackController controller;

StartingState(PlaybackController controller) {
	this.controller = controller;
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
	// Set through PlaybackController.setAutoPlayFor. onStarted passes this flag as the seekable
	// argument.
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

@Override public final void onStarted() {
	// PreparedCheckTask has just stored the duration, so listeners get the real length rather than
	// -1.
	controller.listener.onTrackStarted(controller.currentSource, controller.duration, controller.enabled);
	controller.wakeLock.releaseLocks();
	PlayingState state = new PlayingState(controller);
	controller.handler.postDelayed(new StateTimeoutTask(controller, state), 30 * 1000);
	controller.setState(state);
}
}
