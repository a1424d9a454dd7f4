/*
 * Passes the service's playlist to the listener. The assert checks for null only when assertions
 * are enabled; otherwise a null playlist is passed on.
 */
package com.dortatia.musicdropnplaylite2;

final class ServiceDataRunnable implements Runnable {
    private ServiceCallbackRunnable owner;

    ServiceDataRunnable(ServiceCallbackRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        assert owner.service.playlist != null;
        owner.listener.onPlaylistSelected(owner.service.playlist);
    }
}
