/*
 * Owns the single active MediaPlayer and hands each public command to the current PlayerState,
 * which replaces itself through setState. Player callbacks are posted to handler. Tasks there
 * compare their player with the player field, so events from a replaced player are dropped and
 * that player is released. setDataSource, prepareAsync and start run on backgroundHandler.
 * setListener must come before any command that reports an event.
 */
package com.dortatia.musicdropnplaylite2.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.Constants;
import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.streamcache.NetworkSession;

public final class PlaybackController {
	PlaylistEvents listener;
	MediaPlayer player;
	String currentSource = null;
	/**
	 * -1 until PreparedCheckTask reads the duration after start. resetPlayer restores it to -1
	 * along with bufferPercent, enabled and currentSource.
	 */
	int duration = -1;
	int bufferPercent = -1;
	boolean enabled = true;

	private PlayerState state = null;
	private TrackCache cache;
	private Constants lockProvider;
	private NetworkSession settings;
	PlaybackLocks wakeLock;
	private Context context;

	/**
	 * Bound to the Looper of the thread that constructs the controller. Every task posted here,
	 * and so every state change driven by player callbacks, runs on that thread.
	 */
	final Handler handler = new Handler();
	final Handler backgroundHandler;

	public PlaybackController(Handler backgroundHandler, TrackCache cache, NetworkSession settings, Constants lockProvider, Context context) {
		this.backgroundHandler = backgroundHandler;
		this.cache = cache;
		this.settings = settings;
		this.lockProvider = lockProvider;
		this.context = context;
		this.wakeLock = AppUtils.newPlaybackLocks("PlayerLock", context);

		state = new IdleState(this);
	}

	/**
	 * stop() throws IllegalStateException in some player states. The exception is swallowed so
	 * that release() still runs.
	 */
	private static void releasePlayer(MediaPlayer player) {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}

	public final PlayerState getState() {
		return state;
	}

	public final void seekTo(int time) {
		state.seekTo(time);
	}

	public final void setState(PlayerState state) {
		this.state = state;
	}

	public final void setListener(PlaylistEvents listener) {
		this.listener = new ForwardingPlaybackListener(this, listener);
	}

	public final void onTrackUpdated(TrackInfo item) {
		if (item.key.equals(this.currentSource)) {
			state.onTrackUpdated(item);
		}
	}

	public final void stopTrack(String source) {
		if (source.equals(currentSource)) {
			state.removeTrack();
		}
	}

	final void loadTrack(String source, PlayerState state, boolean autoPlay) {
		this.currentSource = source;
		cache.fetch(source, new StateBoundCallback(this, state), autoPlay, true);
	}

	public final void playTrack(String source, boolean autoPlay, int offset) {
		// A track whose cache status is CACHED always gets autoPlay false. For example,
		// playTrack(s, true, 0) on a cached s reaches the state as (s, false, 0).
		autoPlay = TrackCache.getCacheStatus(source) == CacheState.CACHED ? false : autoPlay;
		state.playTrack(source, autoPlay, offset);
	}

	public final void setAutoPlayFor(boolean autoPlay, String source) {
		if (source.equals(currentSource)) {
			state.setEnabled(autoPlay);
		}
	}

	public final void pause() {
		state.pause();
	}

	final void applySeek(int position) {
		player.setOnSeekCompleteListener(new SeekListener(this));
		// Clamps the position to the known duration: with duration 180000 and position 200000, the
		// player seeks to 180000.
		player.seekTo(duration < position ? duration : position);
	}

	public final boolean isCurrent(String source) {
		return state.isCurrent(source);
	}

	public final void play() {
		state.resume();
	}

	public final void stop() {
		state.stop();
	}

	final void resetPlayer() {
		releasePlayer(player);
		this.currentSource = null;
		this.player = null;
		this.duration = -1;
		bufferPercent = -1;
		this.enabled = true;
	}
}
