/*
 * Holds a share url and the time it was stored, for the two-hour reuse check in
 * TrackCache.requestFile.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class CacheEntry {
    long timestamp;
    String url;
    private TrackCache owner;

    CacheEntry(TrackCache ref, String _url){
        owner = ref;
        url = _url;
        timestamp = System.currentTimeMillis();
    }
}
