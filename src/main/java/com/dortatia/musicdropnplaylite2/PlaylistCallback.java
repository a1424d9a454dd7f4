package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;

/**
 * Callback invoked with a song's CacheState once lookupCacheState has read it.
 */
public interface PlaylistCallback {
    void onCacheStateLoaded(CacheState state);
}
