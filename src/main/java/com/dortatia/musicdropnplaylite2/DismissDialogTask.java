package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;

/**
 * Dialog hiding runnable.
 */
final class DismissDialogTask implements Runnable {

    private CacheClearedRunnable clearedRunnable;
    private AlertDialog dialog;

    /**
     * Constructs a runnable that hides the dialog.
     *
     * @param clearedRunnable Parent runnable
     * @param dialog Dialog to hide
     */
    DismissDialogTask(CacheClearedRunnable clearedRunnable, AlertDialog dialog) {
        this.clearedRunnable = clearedRunnable;
        this.dialog = dialog;
    }

    /**
     * Hides the dialog.
     */
    @Override
    public final void run() {
        // hide() keeps the dialog object rather than dismissing it, so a later show() can bring
        // the same dialog back.
        dialog.hide();
    }
}
