/*
 * Answers a request from a remembered share url on the UI thread, without any storage call.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class CachedHitRunnable implements Runnable {
    private TrackCache owner;
    private ResultCallback callback;
    private CacheEntry entry;
    private String path;
    private boolean cached;

    CachedHitRunnable(TrackCache _ref, ResultCallback _callback, boolean _cached, CacheEntry _entry, String _path){
        owner = _ref;
        callback = _callback;
        cached = _cached;
        entry = _entry;
        path = _path;
    }

    /**
     * With cached set, the remembered remote url goes in the path of the local proxy url and the
     * track path goes in its query; otherwise the remote url is passed on unchanged.
     */
    public final void run(){
        callback.onSuccess((cached) ? owner.buildLocalUrl(entry.url, path) : entry.url);
    }
}
