/*
 * Clears the first result flag, then re-posts the prepared listener's callback on the service
 * handler to run 7000 ms later.
 */
package com.dortatia.musicdropnplaylite2;

final class DelayedResetRunnable implements Runnable {
    private MediaPreparedListener owner;

    DelayedResetRunnable(MediaPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.results[0] = false;
        owner.owner.service.handler.postDelayed(owner.callback, 7000L);
    }
}
