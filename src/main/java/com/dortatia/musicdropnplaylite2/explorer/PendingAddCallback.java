/*
 * Receives a song's cache state from the service lookup made when BackClickListener commits the
 * pending lists, stores it on the song and refreshes the playlist screen so it shows.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import com.dortatia.musicdropnplaylite2.PlaylistCallback;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.playlist.Song;

final class PendingAddCallback
implements PlaylistCallback {
    private FileExplorer explorer;
    private Song song;

    PendingAddCallback(FileExplorer fileExplorer, Song song) {
        this.explorer = fileExplorer;
        this.song = song;
    }

    @Override
    public final void onCacheStateLoaded(CacheState cacheState) {
        this.song.setCacheState(cacheState);
        this.explorer.activity.playlistScreen.refresh();
    }
}
