/*
 * Stores the cache state that LocalService looked up for a song committed by BackClickListener,
 * then refreshes the playlist screen; its body matches PendingAddCallback.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import com.dortatia.musicdropnplaylite2.PlaylistCallback;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.playlist.Song;

final class PendingRemoveCallback
implements PlaylistCallback {
    private FileExplorer explorer;
    private Song song;

    PendingRemoveCallback(FileExplorer fileExplorer, Song song) {
        this.explorer = fileExplorer;
        this.song = song;
    }

    @Override
    public final void onCacheStateLoaded(CacheState cacheState) {
        this.song.setCacheState(cacheState);
        this.explorer.activity.playlistScreen.refresh();
    }
}
