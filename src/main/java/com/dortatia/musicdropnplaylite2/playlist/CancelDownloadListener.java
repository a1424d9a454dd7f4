package com.dortatia.musicdropnplaylite2.playlist;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * When the download dialog is cancelled, has the service cancel the download.
 */
final class CancelDownloadListener implements DialogInterface.OnCancelListener {
	private PlaylistView playlistView;

	CancelDownloadListener(PlaylistView playlistView) {
		this.playlistView = playlistView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		LocalService.getInstance().cancelDownload();
	}
}
