/*
 * Reports failure code 0 to a file request on the UI thread; IdleState uses it to refuse remote
 * requests asynchronously.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class ErrorCallbackRunnable implements Runnable {
    private IdleState owner;
    private ResultCallback callback;

    ErrorCallbackRunnable(IdleState _ref, ResultCallback _callback){
        owner = _ref;
        callback = _callback;
    }

    public final void run(){
        callback.onError(0);
    }
}
