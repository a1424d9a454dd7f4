package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

/**
 * Calls onSdCardConnected on the service callback.
 *
 * <p>The callback is used without a null check.</p>
 */
final class SdCardErrorTask implements Runnable {

    /**
     * When run executes, service.callback must be a PlaylistPlayerCallback, or the cast throws
     * ClassCastException.
     */
    private LocalService service;

    /**
     * Constructs the callback runnable with a service reference.
     *
     * @param service The parent LocalService holding the callback
     */
    SdCardErrorTask(LocalService service) {
        this.service = service;
    }

    /**
     * Casts the callback to PlaylistPlayerCallback and calls onSdCardConnected.
     */
    @Override
    public final void run() {
        ((PlaylistPlayerCallback) service.callback).onSdCardConnected();
    }
}
