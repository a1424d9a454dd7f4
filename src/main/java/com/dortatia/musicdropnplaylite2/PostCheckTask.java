package com.dortatia.musicdropnplaylite2;

import android.os.Handler;

import com.dortatia.musicdropnplaylite2.playlist.state.PlayingState;

/**
 * Post state check task runnable.
 *
 * Checks whether the current queue state is a PlayingState and posts the result
 * to the given handler, if there is one.
 */
final class PostCheckTask implements Runnable {

    private LocalService service;
    final BooleanStatusListener owner;
    private Handler handler;

    /**
     * Constructs the post state check task.
     *
     * @param service The parent LocalService holding the queue
     * @param handler The handler to post results to
     * @param flagReceiver The BooleanStatusListener receiving result
     */
    PostCheckTask(LocalService service, Handler handler, BooleanStatusListener flagReceiver) {
        this.service = service;
        this.handler = handler;
        owner = flagReceiver;
    }

    /**
     * Queries the queue state and posts a BooleanDispatchRunnable to the handler.
     */
    @Override
    public final void run() {
        // The state is queried even when no handler is set, and the result is then dropped.
        // Posting delivers it on the handler's thread.
        boolean playing = service.queue.getState() instanceof PlayingState;
        if (handler != null) {
            handler.post(new BooleanDispatchRunnable(this, playing));
        }
    }
}
