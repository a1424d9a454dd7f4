package com.dortatia.musicdropnplaylite2.cache;

/**
 * Worker step: unlinks storage while holding the playback locks, then returns to the UI thread.
 */
final class ClearCacheRunnable implements Runnable {
    final TrackCache owner;
    final CacheState state;

    ClearCacheRunnable(TrackCache _owner, CacheState _state){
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
