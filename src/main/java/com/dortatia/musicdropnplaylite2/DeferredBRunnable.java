package com.dortatia.musicdropnplaylite2;

final class DeferredBRunnable implements Runnable {
    private ServiceConnectTask owner;

    DeferredBRunnable(ServiceConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reports failure to the ServiceConnectTask's listener on the thread running this.
        owner.owner.onFailed();
    }
}
