package com.dortatia.musicdropnplaylite2;

import android.app.ProgressDialog;

/**
 * Menu job "clear art cache": shows a progress dialog while the image cache is cleared;
 * CacheClearListener then reports the result.
 */
final class ClearArtCacheTask implements Runnable {
    final MusicDropNPlayActivity activity;

    ClearArtCacheTask(MusicDropNPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProgressDialog pd = ProgressDialog.show(activity, "", "");
        LocalService.getInstance().imageCache.clearCache(new CacheClearListener(this, pd));
    }
}
