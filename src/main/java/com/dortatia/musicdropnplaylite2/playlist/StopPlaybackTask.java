/*
 * Runnable that stops the LocalService instance when it runs; that instance must exist at that
 * time.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

final class StopPlaybackTask implements Runnable {

    private PlaylistPlayerCallback controller;

    StopPlaybackTask(PlaylistPlayerCallback cb) {
        controller = cb;
    }

    @Override
    public final void run() {
        LocalService.getInstance().stopService();
    }
}
