/*
 * Receives the folder-load result from LocalService and posts it to MainController's handler: a
 * failure goes to LoadFailedTask with its code, a success to FolderLoadedTask with the entry and
 * the requested path.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.os.Handler;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;
import com.dropbox.client2.b_2;

final class FileListCallback
implements ArtworkCallback {
    final String path;
    final FileExplorer explorer;

    FileListCallback(FileExplorer fileExplorer, String path) {
        this.explorer = fileExplorer;
        this.path = path;
    }

    @Override
    public final void onFailure(int errorCode) {
        Handler handler = MainController.getHandler();
        // With no handler the result is dropped and the explorer is left unchanged.
        if (handler != null) {
            handler.post(new LoadFailedTask(this, errorCode, handler));
        }
    }

    @Override
    public final void onAuthorized(b_2 entry) {
        Handler handler = MainController.getHandler();
        if (handler != null) {
            handler.post(new FolderLoadedTask(this, entry));
        }
    }
}
