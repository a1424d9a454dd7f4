/*
 * Saves the service's playlist when run, on whatever thread executes it.
 */
package com.dortatia.musicdropnplaylite2;

final class ServiceUpdateRunnable implements Runnable {
    private LocalService service;

    ServiceUpdateRunnable(LocalService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.savePlaylist();
    }
}
