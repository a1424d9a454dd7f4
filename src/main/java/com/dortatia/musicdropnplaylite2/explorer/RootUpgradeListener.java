/*
 * Handles the upgrade button of the limit dialog raised by the back button: it opens the
 * full_version_link string with a VIEW intent, using the context of the explorer held by its
 * BackClickListener.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;

final class RootUpgradeListener
implements DialogInterface.OnClickListener {
    private BackClickListener owner;

    RootUpgradeListener(BackClickListener backClickListener) {
        this.owner = backClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MainController.appContext.getResources().getString(R.string.full_version_link)));
        this.owner.explorer.activity.getContext().startActivity(intent);
    }
}
