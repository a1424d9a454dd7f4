/*
 * Starting state of every TrackCache. Local requests still work here, and stopping leads through
 * StoppedState back to idle.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

/**
 * Not linked. Remote requests fail asynchronously with code 0, and a login event starts a link
 * check.
 */
public final class IdleState extends CacheState {
    private TrackCache owner;

    IdleState(TrackCache ref){
        owner = ref;
    }

    final void onLogin(String user, String password){
        // The state is switched before checkLink, so the link check captures StartingState and its
        // reply passes the state check.
        owner.setState(new StartingState(owner));

        owner.checkLink(user, password);
    }

    final void onFetchCallback(String path, ArtworkCallback listener){
        owner.uiHandler.post(new ErrorListenerRunnable(this, listener));
    }

    final void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        // A non-remote request is served directly, so offline proxy urls still work while
        // unlinked.
        if (remote)
            owner.uiHandler.post(new ErrorCallbackRunnable(this, callback));
        else
            owner.requestFile(path, callback, remote, viaProxy);
    }

    final void onStop(){
        // StoppedState is set before the unlink starts, so the unlink's final step finds it
        // current and resumes it.
        owner.setState(new StoppedState(owner));

        owner.unlinkStorage();
    }
}
