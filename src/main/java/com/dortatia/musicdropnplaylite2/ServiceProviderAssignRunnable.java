/*
 * Stores the writer as the service's clientCallback when run, so the field changes only when this
 * runnable executes and not when it is constructed.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistWriter;

final class ServiceProviderAssignRunnable implements Runnable {
    private LocalService service;
    private PlaylistWriter provider;

    ServiceProviderAssignRunnable(LocalService service, final PlaylistWriter provider) {
        this.service = service;
        this.provider = provider;
    }

    @Override
    public final void run() {
        service.clientCallback = provider;
    }
}
