/*
 * Runs the service's queued calls. Each what code sent by PlaylistServiceImpl maps to one call on
 * a component that the startup chain stored in the service. Arguments travel in msg.obj as arrays,
 * or in arg1 for seeks. The sending method fixes the element order, so a change on either side
 * must be made on both.
 */
package com.dortatia.musicdropnplaylite2.service;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class PlaylistMessageHandler implements Handler.Callback {
	
	private PlaylistServiceImpl service;
	
	PlaylistMessageHandler(PlaylistServiceImpl impl) {
		service = impl;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final boolean handleMessage(Message msg) {
		// Handled codes return true. Any other code returns false, so the Handler falls back to
		// its own handleMessage.
		switch (msg.what) {
		case 0:
			// Element 0 is the user and element 1 the password, in the order login packs them.
			final String[] names = (String[])msg.obj;
			service.trackCache.login(names[0], names[1]);
			return true;
		case 1:
			final String name = (String)((Object[])msg.obj)[0];
			final boolean autoPlay = (Boolean)((Object[])msg.obj)[1];
			// The third element is the offset from playTrack, unboxed here.
			final int last = (Integer)((Object[])msg.obj)[2];
			// Remembers the last requested auto-play flag. playTrack gets the flag whether or not it
			// changed.
			if (service.autoPlay != autoPlay) {
				service.autoPlay = autoPlay;
			}
			service.playbackController.playTrack(name, autoPlay,
					last);
			return true;
		case 2:
			service.playbackController.seekTo(msg.arg1);
			return true;
		case 3:
			service.trackCache.unlink();
			return true;
		case 4:
			final Object[] artworkArgs = (Object[]) msg.obj;
			service.trackCache.fetchWithCallback((String) artworkArgs[0],
					(ArtworkCallback) artworkArgs[1]);
			return true;
		case 5:
			final Object[] indexArgs = (Object[])msg.obj;
			// setCacheSize sends the boxed size at index 0 and the callback at index 1.
			service.trackCache.setMaxSizeAndTrim(
					(Integer)indexArgs[0],
					(Runnable)indexArgs[1]);
			return true;
		case 6:
			service.playbackController.pause();
			return true;
		case 7:
			service.playbackController.play();
			return true;
		case 8:
			service.playbackController.stop();
			return true;
		case 9:
			final Object[] runArgs = (Object[]) msg.obj;
			// deleteCachedTracks sends its callback as the array's only element, and that callback
			// is handed to runLocked.
			service.trackCache.runLocked(
					(Runnable) runArgs[0]);
			return true;
		case 10:
			final Object[] sourceArgs = (Object[]) msg.obj;
			// Only element 1 of the array is read.
			service.fileManager.update(
					(MediaSource) sourceArgs[1]);
			return true;
		case 11:
			service.fileManager.clear();
			return true;
		case 12:
			final Object[] loadArgs = (Object[]) msg.obj;
			// loadItems and saveItems both pack the list first and the listener second, and the
			// raw List is passed on unchecked.
			service.trackFetcher.start((List)loadArgs[0],
					(PlaylistListener) loadArgs[1]);
			return true;
		case 13:
			service.trackFetcher.stop();
			return true;
		case 14:
			final Object[] syncArgs = (Object[]) msg.obj;
			service.downloadSession.start((List)syncArgs[0],
					(SyncListener) syncArgs[1]);
			return true;
		case 15:
			service.downloadSession.cancel();
			return true;
		case 16:
			service.trackCache.finishLogin();
			return true;
		default:
			return false;
		}
	}
}
