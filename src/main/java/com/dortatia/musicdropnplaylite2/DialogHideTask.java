/*
 * Hides the AlertDialog given at construction when run. The dialog is hidden, not dismissed, so it
 * can be shown again.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;

final class DialogHideTask implements Runnable {
	private CacheClearListener listener;
	private AlertDialog dialog;

	DialogHideTask(CacheClearListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.hide();
	}
}
