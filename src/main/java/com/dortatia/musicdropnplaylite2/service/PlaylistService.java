/*
 * Declares the operations for login, playback, cache size, artwork, item loading and saving, plus
 * the setters that attach callback objects. initialize must come first, because the
 * implementation's other methods use handlers and components that only its startup chain creates.
 */
package com.dortatia.musicdropnplaylite2.service;

import android.content.Context;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.media.Constants;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.util.List;

/**
 * Front end of the playlist service. Most calls are handed over as messages
 * to the service's context thread and return at once.
 */
public interface PlaylistService {
	public void login(String user, String password);
	public void playTrack(String key, boolean autoPlay, int offset);
	/**
	 * The implementation answers this at once through a static TrackCache lookup, not by message.
	 */
	public CacheState getCacheState(String key);
	/**
	 * The callback runs once every component has been built, so callers should wait for it before
	 * calling anything else.
	 */
	public void initialize(Context context, Constants config, Runnable callback);
	public void deleteCachedTracks(Runnable callback);
	public void stopLoading();
	public void stopSaving();
	public void pause();
	public void resume();
	public void stopPlayback();
	public void loadItems(List items, PlaylistListener callback);
	public void saveItems(List items, SyncListener callback);
	public int getPosition();
	public int getMemoryMb();
	public void seekTo(int position);
	public Handler getUiHandler();
	public Handler getWorkHandler();
	public void setCacheSize(int sizeMb, Runnable callback);
	public void loadArtwork(String trace, ArtworkCallback c);
	public void finishLogin();

	public void unlink();
	public void addScanner(PlaylistScanner controller);
	public void addListener(PlaylistEvents observer);
	public void addObserver(PlaybackObserver observer);
	public void setWriter(PlaylistWriter listener);
}
