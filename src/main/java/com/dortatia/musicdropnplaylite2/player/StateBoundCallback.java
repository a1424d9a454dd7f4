/*
 * Ties a TrackCache fetch result to the state that asked for it, delivering it only while that
 * same instance is current. For example, after a second playTrack replaces state S1 with S2, S1's
 * late onSuccess is ignored.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.cache.ResultCallback;

final class StateBoundCallback implements ResultCallback {
	private PlaybackController controller;
	private PlayerState state;

	StateBoundCallback(PlaybackController controller, PlayerState state) {
		this.controller = controller;
		this.state = state;
	}

	@Override
	public final void onError(int reason) {
		if (this.controller.getState() == this.state) {
			this.controller.getState().onFetchError(reason);
		}
	}

	@Override
	public final void onSuccess(String path) {
		if (this.controller.getState() == this.state) {
			this.controller.getState().onFetched(path);
		}
	}
}
