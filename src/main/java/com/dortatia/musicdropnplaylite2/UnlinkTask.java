package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

/**
 * Menu job "unlink account": shows a progress dialog while the service unlinks the Dropbox account;
 * SyncProgressListener then closes the app.
 */
final class UnlinkTask implements Runnable {
    final MusicDropNPlayActivity activity;

    UnlinkTask(MusicDropNPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProgressDialog pd = ProgressDialog.show(activity, "", "");
        LocalService service = LocalService.getInstance();
        service.addScanner(new SyncProgressListener(this, pd));
        // Signed out as when the first cache-size step is cancelled; saved when the activity closes.
        activity.controller.sessionStore.getDbUsername().setValue("");
        activity.controller.sessionStore.getDbPassword().setValue("");
        // Ends in player.unlink(), which unlinks the account and then reports onScanDone.
        service.unlinkAccount();
    }
}
