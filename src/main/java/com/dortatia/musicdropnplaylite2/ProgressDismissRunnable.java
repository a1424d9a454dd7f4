/*
 * Dismisses the progress dialog and then tells the progress task's listener that it finished, so
 * the listener runs after the dialog is gone.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

final class ProgressDismissRunnable implements Runnable {
    private ProgressTask owner;
    private ProgressDialog dialog;

    ProgressDismissRunnable(ProgressTask owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        owner.listener.onFinished();
    }
}
