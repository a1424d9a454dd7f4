/*
 * Worker-thread session lookup for a path, posted by TrackCache.deliverFailure.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dropbox.client2.b_2;
import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

final class FetchRunnable implements Runnable {
    final CacheState state;
    final ArtworkCallback callback;
    final TrackCache owner;
    private String path;

    FetchRunnable(TrackCache _owner, String _path, CacheState _state, ArtworkCallback _callback){
        owner = _owner;
        path = _path;
        state = _state;
        callback = _callback;
    }

    public final void run(){
        // The storage call runs between the playback locks. A null result is still sent back, and
        // the state decides what it means.
        owner.lock.acquireLocks();

        b_2 session = owner.storage.getEntry(path);

        owner.lock.releaseLocks();

        // DeliverResultRunnable applies the result only if the captured state is still current.
        owner.uiHandler.post(new DeliverResultRunnable(this, session));
    }
}
