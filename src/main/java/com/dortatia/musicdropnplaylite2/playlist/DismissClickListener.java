/*
 * Dialog button handler that closes the AlertDialog given at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private DownloadListener downloadListener;
	private AlertDialog dialog;

	DismissClickListener(DownloadListener listener, AlertDialog dialog) {
		this.downloadListener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface diag, int id) {
		// The click target and button id are ignored.
		dialog.dismiss();
	}
}
