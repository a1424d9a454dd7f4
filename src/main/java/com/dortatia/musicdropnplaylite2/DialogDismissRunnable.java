/*
 * Closes a dialog through the activity and stops tracking it as the controller's current dialog.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.Dialog;

final class DialogDismissRunnable implements Runnable {
    private MainController owner;
    private Dialog dialog;

    DialogDismissRunnable(MainController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Cleared only on a match, so a newer dialog shown in the meantime stays tracked.
        if (owner.currentDialog == dialog) {
            owner.currentDialog = null;
        }
        owner.activity.closeDialog(dialog);
    }
}
