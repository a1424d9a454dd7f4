/*
 * Serves requests while linked and sends remote and session lookups to the worker thread; their
 * results come back through onSession and onFile.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dropbox.client2.b_2;
import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

/**
 * Reached once authentication or a link check succeeds. A null session or url moves to
 * LookupFailedState and reports code 1.
 */
public final class LinkedState extends CacheState {
    private TrackCache owner;

    LinkedState(TrackCache ref){
        owner = ref;
    }

    final void onSession(b_2 session, ArtworkCallback listener){
        // A failed session lookup switches to LookupFailedState before the listener is called, so
        // a listener that starts a new request already sees the failed state.
        if (null == session){
            owner.setState(new LookupFailedState(owner));

            listener.onFailure(1);
        } else {
            listener.onAuthorized(session);
        }
    }

    final void onFile(String url, ResultCallback callback){
        // Share urls follow the same pattern: the state changes before the callback runs.
        if (null == url){
            owner.setState(new LookupFailedState(owner));

            callback.onError(1);
        } else {
            callback.onSuccess(url);
        }
    }

    final void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        owner.requestFile(path, callback, remote, viaProxy);
    }

    final void onFetchCallback(String path, ArtworkCallback listener){
        // Starts a worker session lookup whose result returns through onSession.
        owner.deliverFailure(path, listener);
    }

    final void onStop(){
        // Setting StoppedState first lets the unlink's final UI step find it still current and
        // resume into IdleState.
        owner.setState(new StoppedState(owner));

        owner.unlinkStorage();
    }
}
