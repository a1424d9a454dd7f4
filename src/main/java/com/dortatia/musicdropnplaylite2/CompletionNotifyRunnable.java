package com.dortatia.musicdropnplaylite2;

/**
 * Follow-up of a finished prompt: clears the shared flag so the pending gate does nothing, runs the
 * release callback, then lets the queue move on from the named item.
 */
final class CompletionNotifyRunnable implements Runnable {
    private MediaCompletionListener owner;

    CompletionNotifyRunnable(MediaCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.results[0] = false;
        owner.callback.run();
        owner.owner.service.queue.onPlaybackError(owner.name, 1);
    }
}
