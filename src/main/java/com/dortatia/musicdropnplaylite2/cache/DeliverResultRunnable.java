/*
 * Returns a fetched session to the state machine on the UI thread.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dropbox.client2.b_2;

final class DeliverResultRunnable implements Runnable {
    private b_2 session;
    private FetchRunnable task;

    DeliverResultRunnable(FetchRunnable _ref, b_2 _session){
        task = _ref;
        session = _session;
    }

    public final void run(){
        // A result that arrives after the state changed is dropped, so a stale worker reply cannot
        // drive a newer state.
        if (task.owner.getState() == task.state)
            task.owner.getState().onSession(session, task.callback);
    }
}
