package com.dortatia.musicdropnplaylite2;

final class DeferredARunnable implements Runnable {
    private ServiceConnectTask owner;

    DeferredARunnable(ServiceConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reports success to the ServiceConnectTask's listener on the thread running this.
        owner.owner.onSucceeded();
    }
}
