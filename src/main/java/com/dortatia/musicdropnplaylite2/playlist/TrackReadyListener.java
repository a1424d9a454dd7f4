/*
 * Reacts to the current track's readiness. On true, it schedules the screen's progress updater
 * after 1000 ms, and when there is a current song, sets the seek bar maximum to its duration,
 * enables seeking and shows the total time. A false status changes nothing.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.os.Handler;
import android.text.format.DateUtils;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.MainController;

final class TrackReadyListener implements BooleanStatusListener {

    private PlaylistLoadListener owner;

    TrackReadyListener(PlaylistLoadListener ext) {
        owner = ext;
    }

    @Override
    public final void onStatus(boolean ready) {
        if (ready) {
            Handler h = MainController.getHandler();
            if (h != null)
                h.postDelayed(owner.playlist.progressUpdater, 1000L);
            Song current = owner.playlist.playlist.getCurrentSong();
            if (current != null) {
                owner.playlist.seekBar.setMax(current.getDuration());
                owner.playlist.seekBar.setEnabled(true);
                owner.playlist.totalTimeView.setText(DateUtils.formatElapsedTime(current.getDuration() / 1000));
            }
        }
    }
}
