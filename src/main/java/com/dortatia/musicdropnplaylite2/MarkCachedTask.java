package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.playlist.Song;

/**
 * Marks a single song as CACHED.
 */
final class MarkCachedTask implements Runnable {

    private LocalService service;
    private String songId;

    /**
     * Constructs a cache-complete runnable for a single song.
     *
     * @param service      The parent LocalService holding the playlist
     * @param songIdentifier Unique identifier of the song
     */
    MarkCachedTask(LocalService service, String songIdentifier) {
        this.service = service;
        songId = songIdentifier;
    }

    /**
     * Looks up the song by identifier and sets its cache state to CACHED, if found.
     */
    @Override
    public final void run() {
        // An identifier that is not in the playlist gives null and is skipped, so a song removed
        // before this runs is not an error.
        Song song = service.playlist.findSongById(songId);
        if (song != null) {
            song.setCacheState(CacheState.CACHED);
        }
    }
}
