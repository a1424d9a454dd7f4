/*
 * Waits for a login to finish, either through finishAuthentication in onReady or through a link
 * check reply in onConnectivity. Either path moves to LinkedState with progress 0, or back to
 * IdleState with progress 1.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

public final class StartingState extends CacheState{
    private TrackCache owner;

    StartingState(TrackCache ref){
        owner = ref;
    }

    /**
     * true moves to LinkedState with progress 0; false goes back to IdleState with progress 1.
     */
    final void onReady(){
        // finishAuthentication is called on the caller's thread, not the worker, and without the
        // playback locks.
        if (owner.storage.finishAuthentication()){
            owner.setState(new LinkedState(owner));

            owner.controller.onScanProgress(0);
        } else {
            owner.setState(new IdleState(owner));

            owner.controller.onScanProgress(1);
        }
    }

    final void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        // Remote requests fail synchronously here, unlike in IdleState, which posts the error; a
        // caller can get the error before fetch returns.
        if (remote){
            callback.onError(0);
        } else {
            owner.requestFile(path, callback, remote, viaProxy);
        }
    }

    final void onFetchCallback(String path, ArtworkCallback listener){
        // The session listener is likewise refused at once with code 0.
        listener.onFailure(0);
    }

    final void onConnectivity(boolean status){
        // A link check reply is handled like onReady, with true meaning linked.
        if (status){
            owner.setState(new LinkedState(owner));

            owner.controller.onScanProgress(0);
        } else {
            owner.setState(new IdleState(owner));

            owner.controller.onScanProgress(1);
        }
    }

    final void onStop(){
        // StoppedState is set before the unlink, so its final step resumes into IdleState.
        owner.setState(new StoppedState(owner));

        owner.unlinkStorage();
    }
}
