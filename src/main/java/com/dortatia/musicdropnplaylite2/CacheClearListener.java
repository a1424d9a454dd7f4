/*
 * Handles the result of clearing the art cache. It closes the progress dialog, shows a centered
 * alert, and hides that alert again after 2000 ms through DialogHideTask.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.media.ResultCallback;

final class CacheClearListener implements ResultCallback {
    private ClearArtCacheTask owner;
    private final ProgressDialog dialog;

    CacheClearListener(final ClearArtCacheTask owner, final ProgressDialog pd) {
        this.owner = owner;
        dialog = pd;
    }

    @Override
    public final void onResult(boolean b) {
        dialog.dismiss();
        final AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
        // True selects the clear-cache error text and false selects the art-cache-cleared text.
        if (b) {
            alertDialog.setMessage(owner.activity.getResources().getString(R.string.msg_clear_cache_error));
        }
        else {
            alertDialog.setMessage(owner.activity.getResources().getString(R.string.msg_art_cache_cleared));
        }
        // Shown before the message view is looked up, because the dialog's views only exist after
        // show().
        alertDialog.show();
        ((TextView)alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        new Handler().postDelayed(new DialogHideTask(this, alertDialog), 2000L);
    }
}
