/*
 * Worker step of an unlink. It unlinks storage between the playback locks, then posts
 * ClearStateRunnable so the state can resume on the UI thread.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class UnlinkStorageRunnable implements Runnable {
    final TrackCache owner;
    final CacheState state;

    UnlinkStorageRunnable(TrackCache _owner, CacheState _state){
        owner = _owner;
        state = _state;
    }

    public final void run(){
        owner.lock.acquireLocks();

        owner.storage.unlink();

        owner.lock.releaseLocks();

        owner.uiHandler.post(new ClearStateRunnable(this));
    }
}
