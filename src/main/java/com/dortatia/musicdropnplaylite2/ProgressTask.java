package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

/**
 * Shows a progress dialog until the work already queued on the main handler is done; then
 * ProgressDismissRunnable dismisses it and tells the listener.
 */
final class ProgressTask implements Runnable {

    interface Listener {
        void onFinished();
    }

    final MusicDropNPlayActivity activity;
    final Listener listener;

    ProgressTask(MusicDropNPlayActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ProgressDialog pd = ProgressDialog.show(activity, "", "");
        MainController.getHandler().post(new ProgressDismissRunnable(this, pd));
    }
}
