/*
 * Tells the queue's current state that the current song was removed, reading that state when the
 * task runs.
 */
package com.dortatia.musicdropnplaylite2;

final class CurrentSongRemovedTask implements Runnable {
    private LocalService service;

    CurrentSongRemovedTask(LocalService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.queue.getState().onCurrentSongRemoved();
    }
}
