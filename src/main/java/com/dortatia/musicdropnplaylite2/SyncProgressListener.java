/*
 * Scan listener used for unlinking: on completion it closes the progress dialog, resets the widget
 * to its default, finishes the activity and stops playback. Progress codes are ignored.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.widget.Widget;

final class SyncProgressListener implements PlaylistScanner {
    private UnlinkTask owner;
    private ProgressDialog dialog;

    SyncProgressListener(UnlinkTask owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onScanDone() {
        dialog.dismiss();
        Widget.showDefault(owner.activity);
        // The activity is finished first and is still passed to stopPlayback afterwards as its
        // context.
        owner.activity.finish();
        AppUtils.stopPlayback(true, owner.activity);
    }

    @Override
    public final void onScanProgress(int n) {
    }
}
