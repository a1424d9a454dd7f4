/*
 * Handles the upgrade button of the limit dialog raised from a file row: it opens the
 * full_version_link string with a VIEW intent, reaching a context through the row listener, its
 * adapter and the adapter's controller.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;

final class AdapterUpgradeListener
implements DialogInterface.OnClickListener {
    private FileItemClickListener clickListener;

    AdapterUpgradeListener(FileItemClickListener fileItemClickListener) {
        this.clickListener = fileItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainController.appContext.getResources().getString(R.string.full_version_link)));
        this.clickListener.adapter.activity.getContext().startActivity(intent);
    }
}
