/*
 * Dialog button handler that opens the full-version link string with an ACTION_VIEW intent started
 * from the controller's context. Every button index starts the same intent, and the system decides
 * which app handles the link.
 */
package com.dortatia.musicdropnplaylite2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FullVersionClickListener implements DialogInterface.OnClickListener {
    private MainController owner;

    FullVersionClickListener(MainController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Intent viewIntent = new Intent(
            "android.intent.action.VIEW",
            Uri.parse(MainController.appContext.getResources().getString(R.string.full_version_link))
        );
        owner.context.startActivity(viewIntent);
    }
}
