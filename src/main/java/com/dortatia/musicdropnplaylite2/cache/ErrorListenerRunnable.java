/*
 * Reports failure code 0 to an artwork listener on the UI thread; IdleState uses it to refuse a
 * session fetch without calling back synchronously.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

final class ErrorListenerRunnable implements Runnable {
    private IdleState owner;
    private ArtworkCallback callback;

    ErrorListenerRunnable(IdleState _ref, ArtworkCallback _callback){
        owner = _ref;
        callback = _callback;
    }

    public final void run(){
        callback.onFailure(0);
    }
}
