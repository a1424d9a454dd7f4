/*
 * Reports success by calling onSucceeded on the ServiceConnectTask's owner when run.
 */
package com.dortatia.musicdropnplaylite2;

final class OfflineNoticeRunnable implements Runnable {
    private ServiceConnectTask owner;

    OfflineNoticeRunnable(ServiceConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.onSucceeded();
    }
}
