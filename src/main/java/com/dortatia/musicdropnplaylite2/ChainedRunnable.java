/*
 * Runs the error listener's callback first, then reports a playback error with code 1 for the
 * listener's name to the queue.
 */
package com.dortatia.musicdropnplaylite2;

final class ChainedRunnable implements Runnable {
    private MediaErrorListener owner;

    ChainedRunnable(MediaErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callback.run();
        owner.owner.service.queue.onPlaybackError(owner.name, 1);
    }
}
