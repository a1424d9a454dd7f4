/*
 * Scan listener that sends each progress code to a DialogActionTask on the main handler. It also
 * offers helpers that set a result message on an alert dialog and pass it to the controller for
 * delayed showing: 3000 ms for the two failure texts and 1500 ms for the connected text. Scan
 * completion is ignored.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;

public class AuthDialogListener implements PlaylistScanner {
    final MainController owner;

    public AuthDialogListener(MainController mainController) {
        owner = mainController;
    }

    void showConnectionFailed(AlertDialog alertDialog) {
        alertDialog.setMessage(MainController.appContext.getResources().getString(R.string.msg_db_authen_failed));
        owner.showDialogDelayed(alertDialog, 3000L);
    }

    void showCacheError(AlertDialog alertDialog) {
        alertDialog.setMessage(MainController.appContext.getResources().getString(R.string.msg_db_authen_failed_suggestion));
        owner.showDialogDelayed(alertDialog, 3000L);
    }

    @Override
    public final void onScanDone() {
    }

    @Override
    public final void onScanProgress(int n) {
        final Handler handler = MainController.getHandler();
        // With no handler, the progress code is dropped rather than handled on the calling thread.
        if (handler != null) {
            handler.post(new DialogActionTask(this, n));
        }
    }

    public void showConnected(AlertDialog alertDialog) {
        alertDialog.setMessage(MainController.appContext.getResources().getString(R.string.msg_connected));
        owner.showDialogDelayed(alertDialog, 1500L);
    }
}
