package com.dortatia.musicdropnplaylite2.playlist;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * On cancel, clears the service's list-loading flag that EditListAdapter.openNameList sets.
 */
final class CancelPlaybackListener implements android.content.DialogInterface.OnCancelListener {
	private PlaylistView playlistView;
	
	CancelPlaybackListener(PlaylistView playlistView) {
		this.playlistView = playlistView;
	}
	
	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		LocalService.getInstance().setFlag(false);
	}
}
