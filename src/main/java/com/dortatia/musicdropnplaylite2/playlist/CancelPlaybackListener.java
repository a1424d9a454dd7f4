package com.dortatia.musicdropnplaylite2.playlist;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * On cancel, has the service stop playback, keeping the current song.
 */
final class CancelPlaybackListener implements android.content.DialogInterface.OnCancelListener {
	private PlaylistView playlistView;
	
	CancelPlaybackListener(PlaylistView playlistView) {
		this.playlistView = playlistView;
	}
	
	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		LocalService.getInstance().requestStop(false);
	}
}
