/*
 * Entered on unlink. Local requests still work and remote ones fail with code 0; the unlink's
 * final step calls onResume to return to IdleState.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

public final class StoppedState extends CacheState {
    private TrackCache owner;

    StoppedState(TrackCache ref){
        owner = ref;
    }

    final void onFetchCallback(String path, ArtworkCallback listener){
        listener.onFailure(0);
    }

    final void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        // Remote failure is reported synchronously, as in StartingState.
        if (remote)
            callback.onError(0);
        else
            owner.requestFile(path, callback, remote, viaProxy);
    }

    final void onResume(){
        owner.setState(new IdleState(owner));

        // The controller hears onScanDone only after the state is idle again.
        owner.controller.onScanDone();
    }
}
