package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.Iterator;

/**
 * Cache reset runnable.
 *
 * <p>Sets the cache state of every song in the playlist to UNCACHED.</p>
 */
final class ClearCacheTask implements Runnable {

    private LocalService service;

    /**
     * Constructs the task.
     *
     * @param service The parent LocalService holding the playlist
     */
    ClearCacheTask(LocalService service) {
        this.service = service;
    }

    /**
     * Sets every song to UNCACHED if the playlist exists.
     */
    @Override
    public final void run() {
        // With no playlist there is nothing to reset. Unlike MarkUncachedTask, this covers every
        // song, not a list of identifiers.
        if (service.playlist != null) {
            Iterator itr = service.playlist.getSongs().iterator();
            while (itr.hasNext()) {
                Song song = (Song) itr.next();
                song.setCacheState(CacheState.UNCACHED);
            }
        }
    }
}
