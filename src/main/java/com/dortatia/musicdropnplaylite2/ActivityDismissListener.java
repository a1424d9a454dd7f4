/*
 * Dismiss listener tied to one dialog that resets the activity's dialog state, but only while that
 * dialog is still the activity's current one.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.Dialog;
import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    private MusicDropNPlayActivity activity;
    private Dialog dialog;

    ActivityDismissListener(MusicDropNPlayActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // A dialog that was already replaced is ignored, so its late dismissal cannot clear a
        // newer dialog's state.
        if (dialog == activity.currentDialog) {
            dialog.setOnDismissListener(null);
            MusicDropNPlayActivity.clearDialogState(activity);
        }
    }
}
