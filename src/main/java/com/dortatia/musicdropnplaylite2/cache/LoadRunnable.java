package com.dortatia.musicdropnplaylite2.cache;

/**
 * Worker step for a share url. cached asks for the local proxy url instead of the remote one. The
 * url may be null, and DeliverUrlRunnable handles that.
 */
final class LoadRunnable implements Runnable {
    final boolean cached;
    final TrackCache owner;
    final CacheState state;
    final String path;
    final ResultCallback callback;

    LoadRunnable(TrackCache _owner, String _path, boolean _wantUrl, CacheState _state, ResultCallback _callback){
        owner = _owner;
        path = _path;
        cached = _wantUrl;
        state = _state;
        callback = _callback;
    }

    public final void run(){
        owner.lock.acquireLocks();

        String url = owner.storage.getShareUrl(path);

        owner.lock.releaseLocks();

        owner.uiHandler.post(new DeliverUrlRunnable(this, url));
    }
}
