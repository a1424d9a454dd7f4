/*
 * Reloads the current folder from the service, bypassing the cache, when the refresh button is
 * pressed; the history is left unchanged.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.view.View;

final class RefreshClickListener
implements View.OnClickListener {
    private FileExplorer explorer;

    RefreshClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onClick(View view) {
        this.explorer.navigateTo(this.explorer.currentPath, true);
    }
}
