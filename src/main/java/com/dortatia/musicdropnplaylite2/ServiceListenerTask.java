package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Passes a TrackInfo to the service callback.
 *
 * <p>Does nothing when no callback is registered with the service.</p>
 */
final class ServiceListenerTask implements Runnable {

    private LocalService service;
    private TrackInfo trackInfo;

    /**
     * Constructs the callback runnable with service reference and track.
     *
     * @param service     The parent LocalService holding the callback
     * @param trackInfo   The track record to forward to the callback
     */
    ServiceListenerTask(LocalService service, TrackInfo trackInfo) {
        this.service = service;
        this.trackInfo = trackInfo;
    }

    /**
     * Invokes the callback's onItem method with the track info, if a callback is set.
     */
    @Override
    public final void run() {
        // The callback is checked when the task runs, so clearing it after queuing skips delivery.
        // The TrackInfo is handed over as given and may be null.
        if (service.callback != null) {
            service.callback.onItem(trackInfo);
        }
    }
}
