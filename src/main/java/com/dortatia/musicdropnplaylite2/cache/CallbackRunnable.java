/*
 * Hands a ready-made url, such as the offline proxy url, to a callback on the UI thread, so the
 * answer arrives asynchronously.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class CallbackRunnable implements Runnable {
    private TrackCache owner;
    private ResultCallback callback;
    private String path;

    CallbackRunnable(TrackCache _ref, ResultCallback _callback, String _path){
        owner = _ref;
        callback = _callback;
        path = _path;
    }

    public final void run(){
        callback.onSuccess(path);
    }
}
