/*
 * Shows an error after a failed folder load, choosing the message by error code and network state.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.app.AlertDialog;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.media.NetworkState;

final class LoadFailedTask
implements Runnable {
    private FileListCallback callback;
    private int errorCode;
    /**
     * The handler that ran this task, reused to schedule StopServiceTask.
     */
    private Handler handler;

    LoadFailedTask(FileListCallback fileListCallback, int errorCode, Handler handler) {
        this.callback = fileListCallback;
        this.errorCode = errorCode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The main content is restored first, whatever the code.
        this.callback.explorer.activity.showMainContent();
        AlertDialog alertDialog = new AlertDialog.Builder(this.callback.explorer.activity.getContext()).create();
        // Code 1 gives the retrieval-failed text; code 0 gives an authentication or retrieval text
        // by connectivity; any other code leaves the message unset.
        if (this.errorCode == 1) {
            alertDialog.setMessage(this.callback.explorer.activity.getContext().getResources().getString(R.string.msg_failed_retrieving_files));
        } else if (this.errorCode == 0) {
            // Without a connection the failure is reported as a retrieval problem, not an
            // authentication one.
            if (NetworkState.getInstance(this.callback.explorer.activity.getContext()).isConnected()) {
                // When the service is paused, a non-cancelable dialog appears at once and
                // StopServiceTask stops the service three seconds later. The return skips the delayed
                // show below.
                if (LocalService.getInstance().paused) {
                    alertDialog.setMessage(this.callback.explorer.activity.getContext().getString(R.string.dropbox_authen_failed_rebooting));
                    alertDialog.setCancelable(false);
                    this.handler.postDelayed(new StopServiceTask(this), 3000L);
                    this.callback.explorer.activity.showDialog(alertDialog);
                    return;
                }
                alertDialog.setMessage(this.callback.explorer.activity.getContext().getString(R.string.dropbox_authen_failed_warning));
            } else {
                alertDialog.setMessage(this.callback.explorer.activity.getContext().getString(R.string.msg_failed_retrieving_files));
            }
        }
        // All other cases show after a 2000 ms delay rather than at once.
        this.callback.explorer.activity.showDialogDelayed(alertDialog, 2000L);
    }
}
