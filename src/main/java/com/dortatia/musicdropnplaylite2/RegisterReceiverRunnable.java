/*
 * When run, calls RemoteControlReceiver.register(), the same call ServiceStartupTask makes when
 * the remote-control setting is on.
 */
package com.dortatia.musicdropnplaylite2;

final class RegisterReceiverRunnable implements Runnable {
    private CallReceiver receiver;

    RegisterReceiverRunnable(CallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        RemoteControlReceiver.register();
    }
}
