package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Marks a batch of songs as UNCACHED.
 */
final class MarkUncachedTask implements Runnable {

    private LocalService service;
    private ArrayList songIds;

    /**
     * Constructs a batch cache-reset runnable.
     *
     * @param service        The parent LocalService holding the playlist
     * @param songIdentifiers List of song ID strings to reset to UNCACHED state
     */
    MarkUncachedTask(LocalService service, ArrayList songIdentifiers) {
        this.service = service;
        songIds = songIdentifiers;
    }

    /**
     * Sets the cache state of every listed song that exists in the playlist to UNCACHED.
     */
    @Override
    public final void run() {
        // Each element is cast to String, so a non-String element throws ClassCastException.
        // Unknown identifiers are skipped, and an empty list changes nothing.
        Iterator itr = songIds.iterator();
        while (itr.hasNext()) {
            Song song = service.playlist.findSongById((String) itr.next());
            if (song != null) {
                song.setCacheState(CacheState.UNCACHED);
            }
        }
    }
}
