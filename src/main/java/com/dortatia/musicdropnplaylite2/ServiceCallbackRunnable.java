/*
 * Hands a ServiceDataRunnable to LocalService.postOrRun, and that runnable passes the service's
 * playlist to the listener, reading it only when it runs.
 */
package com.dortatia.musicdropnplaylite2;

final class ServiceCallbackRunnable implements Runnable {
    final LocalService service;
    final PlaylistListener listener;

    ServiceCallbackRunnable(LocalService service, final PlaylistListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        LocalService.postOrRun(new ServiceDataRunnable(this), null);
    }
}
