package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;

/**
 * Callback invoked with the CacheState once a playlist has loaded.
 */
public interface PlaylistCallback {
    void onPlaylistLoaded(CacheState state);
}
