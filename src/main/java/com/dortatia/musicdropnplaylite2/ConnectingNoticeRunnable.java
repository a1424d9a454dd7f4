/*
 * Reports failure by calling onFailed on the ServiceConnectTask's owner when run.
 */
package com.dortatia.musicdropnplaylite2;

final class ConnectingNoticeRunnable implements Runnable {
    private ServiceConnectTask owner;

    ConnectingNoticeRunnable(ServiceConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.onFailed();
    }
}
