/*
 * Stays linked after a lookup failure and keeps serving requests; the next successful lookup
 * restores LinkedState.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dropbox.client2.b_2;
import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

/**
 * A null session or url keeps this state and reports code 1. A success moves back to LinkedState.
 */
public final class LookupFailedState extends CacheState {
    private TrackCache owner;

    LookupFailedState(TrackCache ref){
        owner = ref;
    }

    final void onSession(b_2 session, ArtworkCallback listener){
        // Repeated failures report code 1 again without changing state.
        if (null == session){
            listener.onFailure(1);
        } else {
            // The state changes back before the listener is told, in the same order as
            // LinkedState.
            owner.setState(new LinkedState(owner));

            listener.onAuthorized(session);
        }
    }

    final void onFile(String url, ResultCallback callback){
        if (null == url){
            callback.onError(1);
        } else {
            owner.setState(new LinkedState(owner));

            callback.onSuccess(url);
        }
    }

    final void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        // Requests are served exactly as in LinkedState; only the reaction to results differs.
        owner.requestFile(path, callback, remote, viaProxy);
    }

    final void onFetchCallback(String path, ArtworkCallback listener){
        owner.deliverFailure(path, listener);
    }

    final void onStop(){
        // StoppedState is set first, so the unlink's final step resumes it into IdleState.
        owner.setState(new StoppedState(owner));

        owner.unlinkStorage();
    }
}
