/*
 * Stores the listener as the service's callback when run, so the assignment happens on whatever
 * thread executes this runnable and not at construction.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;

final class ServiceListenerAssignRunnable implements Runnable {
    private LocalService service;
    private PlaylistEvents listener;

    ServiceListenerAssignRunnable(LocalService service, final PlaylistEvents listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        service.callback = listener;
    }
}
