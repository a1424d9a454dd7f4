/*
 * Two-state listener for the controller. Success shows the network error, while failure builds a
 * progress dialog with the connecting-to-database message and shows it.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

final class ConnectionDialogListener implements TwoStateListener {
	private MainController owner;

	ConnectionDialogListener(MainController owner) {
		this.owner = owner;
	}

	@Override
	public final void onSucceeded() {
		this.owner.showNetworkError();
	}

	@Override
	public final void onFailed() {
		ProgressDialog dialog;
		(dialog = new ProgressDialog(this.owner.context)).setMessage(this.owner.context.getResources().getString(R.string.msg_connecting_db));
		this.owner.showDialog(dialog);
	}
}
