/*
 * Implements the service by turning most calls into Message objects sent to contextHandler. There
 * PlaylistMessageHandler unpacks them by their what code and calls the track cache, playback
 * controller, state machine, fetcher or download session. initialize starts the context thread. A
 * chain of Runnables then starts four more CallbackThreads and a NetworkSession thread, filling
 * the handler and component fields as it goes. The startup steps write these package-private
 * fields and the message handler reads them. The getters, getCacheState and the add and set
 * methods skip the queue and act on the caller's thread.
 */
package com.dortatia.musicdropnplaylite2.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dortatia.musicdropnplaylite2.media.CallbackThread;
import com.dortatia.musicdropnplaylite2.media.Constants;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.download.DownloadSession;
import com.dortatia.musicdropnplaylite2.core.fetch.TrackFetcher;
import com.dortatia.musicdropnplaylite2.streamcache.NetworkSession;
import com.dortatia.musicdropnplaylite2.player.PlaybackController;
import com.dortatia.musicdropnplaylite2.core.state.StateMachine;

import java.util.List;

public final class PlaylistServiceImpl implements PlaylistService {
	
	/**
	 * Set by ComponentInitStep and null until then, so direct calls such as getMemoryMb or
	 * addObserver need initialize's callback to have run.
	 */
	TrackCache trackCache;
	
	NetworkSession networkSession;
	
	PlaybackController playbackController;

	StateMachine fileManager;
	
	TrackFetcher trackFetcher;
	
	DownloadSession downloadSession;
	
	/**
	 * contextTask is built with PlaylistMessageHandler. ServiceInitTask assigns contextHandler,
	 * and every queued call targets it, so those calls need it to be set first.
	 */
	CallbackThread contextTask;
	Handler contextHandler;
	
	/**
	 * Each thread below is paired with the handler that a startup step reads from it. queueTask's
	 * handler is stored as uiHandler and passed to PlaybackController.
	 */
	CallbackThread dataTask;
	Handler dataHandler;
	
	CallbackThread indexTask;
	Handler indexHandler;
	
	CallbackThread queueTask;
	Handler uiHandler;
	
	CallbackThread workTask;
	Handler workHandler;
	
	/**
	 * The last auto-play flag from message 1; only PlaylistMessageHandler writes it.
	 */
	boolean autoPlay = false;
	
	@Override
	public final Handler getUiHandler() {
		return uiHandler;
	}
	@Override
	public final Handler getWorkHandler() {
		return workHandler;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void loadArtwork(String trace, ArtworkCallback callback) {
		// The trace string and callback go into an Object array in the order in which case 4 casts
		// them back.
		Message.obtain(contextHandler, 4, new Object[] { trace, callback })
				.sendToTarget();
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void setCacheSize(int sizeMb, Runnable callback) {
		Message.obtain(contextHandler, 5, new Object[]{sizeMb, callback}).sendToTarget();
	}
	@Override
	public final CacheState getCacheState(String key) {
		return TrackCache.getCacheStatus(key);
	}
	@Override
	public final void deleteCachedTracks(Runnable callback) {
		Message.obtain(contextHandler, 9, new Object[] { callback })
				.sendToTarget();
	}
	@Override
	public final void login(String user, String password) {
		Message.obtain(contextHandler, 0, new String[] { user, password })
				.sendToTarget();
	}
	@Override
	public final void playTrack(String key, boolean autoPlay, int offset) {
		// Packs the key, the boxed flag and the boxed offset at indexes 0 to 2 to match the casts
		// in case 1.
		Message.obtain(contextHandler, 1,
				new Object[] { key, new Boolean(autoPlay), offset })
				.sendToTarget();
	}
	@Override
	public final int getMemoryMb() {
		// Converts the cache's byte size to whole megabytes with truncating division: for example,
		// 52428800 bytes gives 50 and 1572864 gives 1.
		return (int) (trackCache.cacheSize / 1024L / 1024L);
	}
	@Override
	public final int getPosition() {
		return playbackController.getState().getPosition();
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void loadItems(List items, PlaylistListener callback) {
		Message.obtain(contextHandler, 12, new Object[]{items, callback}).sendToTarget();
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void saveItems(List items, SyncListener callback) {
		Message.obtain(contextHandler, 14, new Object[]{items, callback}).sendToTarget();
	}
	@Override
	public final void finishLogin() {
		Message.obtain(contextHandler, 16).sendToTarget();
	}
	@Override
	public final void unlink() {
		Message.obtain(contextHandler, 3).sendToTarget();
	}
	@Override
	public final void stopPlayback() {
		Message.obtain(contextHandler, 8).sendToTarget();
	}
	@Override
	public final void stopLoading() {
		Message.obtain(contextHandler, 13).sendToTarget();
	}
	@Override
	public final void stopSaving() {
		Message.obtain(contextHandler, 15).sendToTarget();
	}
	@Override
	public final void pause() {
		Message.obtain(contextHandler, 6).sendToTarget();
	}
	@Override
	public final void resume() {
		Message.obtain(contextHandler, 7).sendToTarget();
	}
	@Override
	public final void seekTo(int position) {
		// The position goes in arg1; arg2 is -1, and case 2 does not read it.
		Message.obtain(contextHandler, 2, position, -1)
				.sendToTarget();
	}
	@Override
	public final void initialize(Context context, Constants config, Runnable callback) {
		// The message handler and the first startup step share this thread. initialize returns
		// before any handler or component exists.
		contextTask = new CallbackThread(new PlaylistMessageHandler(this),
				new ServiceInitTask(this, context, config, callback));
		contextTask.start();
	}

	@Override
	public final void addListener(PlaylistEvents observer) {
		// Calls the controller directly, so playbackController must already have been built.
		playbackController.setListener(observer);
	}
	@Override
	public final void addObserver(PlaybackObserver observer) {
		trackCache.setObserver(observer);
	}
	@Override
	public final void addScanner(PlaylistScanner controller) {
		trackCache.setController(controller);
	}
	@Override
	public final void setWriter(PlaylistWriter listener) {
		trackCache.listener = listener;
	}
}
