/*
 * Handles a dialog click by stopping playback through AppUtils, with false and the controller's
 * context, whichever button was pressed.
 */
package com.dortatia.musicdropnplaylite2;

import android.content.DialogInterface;

import com.dortatia.musicdropnplaylite2.media.AppUtils;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private MainController owner;

	ConfirmDialogListener(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.stopPlayback(false, this.owner.getContext());
	}
}
