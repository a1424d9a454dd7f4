/*
 * Runs on the handler after a successful load: it restores the main content, caches the entry
 * under the path asked for, then lists it.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import com.dropbox.client2.b_2;

final class FolderLoadedTask
implements Runnable {
    private FileListCallback callback;
    private b_2 item;

    FolderLoadedTask(FileListCallback fileListCallback, b_2 entry) {
        this.callback = fileListCallback;
        this.item = entry;
    }

    @Override
    public final void run() {
        this.callback.explorer.activity.showMainContent();
        this.callback.explorer.cache.put(this.callback.path, this.item);
        this.callback.explorer.populate(this.item);
    }
}
