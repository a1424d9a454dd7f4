/*
 * Dialog cancel listener that resets the controller's screen through the PlaylistView it was built
 * with, whatever dialog was cancelled.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	private PlaylistView playlistView;

	CancelDialogListener(PlaylistView playlistView) {
		this.playlistView = playlistView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		playlistView.masterCtrl.resetScreen();
	}
}
