/*
 * Replaces the notification with one that has an empty title and text, then hands a
 * PlaylistTimeTask built around this runnable to LocalService.postOrRun.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.media.NotificationHelper;

final class NotificationClearRunnable implements Runnable {
    final PlaybackStopTask owner;

    NotificationClearRunnable(PlaybackStopTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NotificationHelper.showNotification(owner.service.appContext, "", "");
        LocalService.postOrRun(new PlaylistTimeTask(this), null);
    }
}
