/*
 * Wraps the PlaylistEvents given to PlaybackController.setListener and passes every callback on to
 * it unchanged, with the same arguments. States report through this wrapper via the controller's
 * listener field.
 */
package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

final class ForwardingPlaybackListener implements PlaylistEvents {
	private PlaybackController controller;
	/**
	 * The caller's listener. Every method calls it directly, so it must be non-null before any
	 * state reports an event.
	 */
	private PlaylistEvents events;

	ForwardingPlaybackListener(PlaybackController controller, PlaylistEvents events) {
		this.controller = controller;
		this.events = events;
	}

	@Override
	public final void onItem(TrackInfo item) {
		events.onItem(item);
	}

	@Override
	public final void onProgress(String source, int percentage) {
		events.onProgress(source, percentage);
	}

	@Override
	public final void onTrackStarted(String source, int duration, boolean seekable) {
		events.onTrackStarted(source, duration, seekable);
	}

	@Override
	public final void onTrackLoading(String source) {
		events.onTrackLoading(source);
	}

	@Override
	public final void onSeekComplete(String source) {
		events.onSeekComplete(source);
	}

	@Override
	public final void onPlaybackError(String source, int result) {
		events.onPlaybackError(source, result);
	}

	@Override
	public final void onTrackFinished(String source) {
		events.onTrackFinished(source);
	}
}
