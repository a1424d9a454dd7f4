/*
 * Finishes a music cache clear by closing the progress dialog, showing a centered cache-cleared
 * alert, scheduling its dismissal after 2000 ms and refreshing the activity's cache info.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

final class CacheClearedRunnable implements Runnable {
    private ClearMusicCacheTask owner;
    private final ProgressDialog dialog;

    CacheClearedRunnable(final ClearMusicCacheTask owner, final ProgressDialog pd) {
        this.owner = owner;
        dialog = pd;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        final AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
        alertDialog.setMessage(owner.activity.getResources().getString(R.string.cache_cleared));
        alertDialog.show();
        ((TextView)alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        // new Handler() binds to the calling thread's looper, so this runnable must run on a
        // thread that has one.
        new Handler().postDelayed(new DismissDialogTask(this, alertDialog), 2000L);
        owner.activity.refreshCacheInfo();
    }
}
