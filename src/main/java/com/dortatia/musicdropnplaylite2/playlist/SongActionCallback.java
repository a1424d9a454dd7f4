/*
 * Stores a loaded cache state on one song, then redraws the playlist screen reached through the
 * controller so the song's row shows the new state.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.PlaylistCallback;

final class SongActionCallback implements PlaylistCallback {

    private PlaylistPlayerCallback controller;
    private Song song;

    SongActionCallback(PlaylistPlayerCallback ctrl, Song s) {
        controller = ctrl;
        song = s;
    }

    @Override
    public final void onCacheStateLoaded(CacheState state) {
        song.setCacheState(state);
        controller.playlist.refreshList();
    }
}
