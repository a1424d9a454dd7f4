/*
 * Links a dialog's cancel event to the service instance obtained through
 * LocalService.getInstance(), so cancelling whatever dialog it is attached to ends the service's
 * fetch.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * When the dialog is cancelled, calls the service's cancelFetch.
 */
final class StopOnCancelListener implements android.content.DialogInterface.OnCancelListener {
	private PlaylistView playlistView;

	StopOnCancelListener(PlaylistView playlistView) {
		this.playlistView = playlistView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		LocalService.getInstance().cancelFetch();
	}
}
