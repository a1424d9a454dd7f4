package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

/**
 * Notifies the service callback that the queue changed.
 *
 * Does nothing when no callback is registered with the service.
 */
final class QueueChangedTask implements Runnable {

    private LocalService service;

    /**
     * Constructor storing the parent service reference.
     *
     * @param service The LocalService instance containing the callback reference
     */
    QueueChangedTask(LocalService service) {
        this.service = service;
    }

    /**
     * Invokes onQueueChanged on the registered PlaylistPlayerCallback, if any.
     */
    @Override
    public final void run() {
        // Precondition: a registered callback must be a PlaylistPlayerCallback, or the cast below
        // throws ClassCastException.
        if (service.callback != null) {
            ((PlaylistPlayerCallback) service.callback).handleQueueChanged();
        }
    }
}
