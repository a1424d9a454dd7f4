package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

/**
 * Menu job "clear cache": shows a progress dialog while the service deletes the cached songs;
 * CacheClearedRunnable then reports the result.
 */
final class ClearMusicCacheTask implements Runnable {
    final MusicDropNPlayActivity activity;

    ClearMusicCacheTask(MusicDropNPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProgressDialog pd = ProgressDialog.show(activity, "", "");
        LocalService.getInstance().clearMusicCache(new CacheClearedRunnable(this, pd));
    }
}
