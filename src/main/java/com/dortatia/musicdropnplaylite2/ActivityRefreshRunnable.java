/*
 * Saves the bound service's playlist when run, and does nothing while the activity holds no
 * service reference.
 */
package com.dortatia.musicdropnplaylite2;

final class ActivityRefreshRunnable implements Runnable {
    private MusicDropNPlayActivity activity;

    ActivityRefreshRunnable(MusicDropNPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.service != null) {
            activity.service.savePlaylist();
        }
    }
}
