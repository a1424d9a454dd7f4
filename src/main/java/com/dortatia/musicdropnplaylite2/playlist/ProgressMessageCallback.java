/*
 * On a true completion, sets the progress dialog's text to the fetching-file-info string plus "
 * ..." and shows the dialog through the controller; a false result leaves the dialog alone.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.ProgressDialog;

import com.dortatia.musicdropnplaylite2.BooleanCompletionCallback;
import com.dortatia.musicdropnplaylite2.R;

final class ProgressMessageCallback implements BooleanCompletionCallback {
	private PlaylistView playlistView;
	private ProgressDialog dialog;

	ProgressMessageCallback(PlaylistView playlistView,
			ProgressDialog progressdialog) {
		this.playlistView = playlistView;
		dialog = progressdialog;
	}

	@Override
	public final void onComplete(boolean flag) {
		if (flag) {
			String fetching_fileinfo = playlistView.masterCtrl
					.getContext().getResources()
					.getString(R.string.fetching_file_info);
			dialog.setMessage(fetching_fileinfo + " ...");
			playlistView.masterCtrl.showDialog(dialog);
		}
	}
}
