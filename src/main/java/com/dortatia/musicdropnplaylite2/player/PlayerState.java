package com.dortatia.musicdropnplaylite2.player;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * A state of the playback controller. Every event is ignored unless the state overrides it.
 */
public abstract class PlayerState {
	public void playTrack(String source, boolean autoPlay, int position) {}
	public void stop() {}
	public void pause() {}
	public void resume() {}
	public void seekTo(int position) {}
	public void halt() {}
	public void onFetched(String url) {}
	public void onFetchError(int reason) {}
	public void onFailed() {}
	public void onTrackUpdated(TrackInfo item) {}
	public void setEnabled(boolean enabled) {}
	public void removeTrack() {}
	public void onPrepared() {}
	public void onPrepareTimeout() {}
	public void onStarted() {}
	public void onBuffering(int percent) {}
	public void onCompleted() {}
	public void onSeekComplete() {}

	public boolean isCurrent(String source) {
		return false;
	}

	/**
	 * The playback position in ms, or -1 when there is none.
	 */
	public int getPosition() {
		return -1;
	}
}
