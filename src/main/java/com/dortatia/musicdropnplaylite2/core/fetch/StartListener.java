package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;
import java.util.List;

/**
 * Idle state: accepts a new list and starts its first item.
 */
public final class StartListener
        extends FetchListener {

    private TrackFetcher fetcher;

    StartListener(TrackFetcher mod) {
        fetcher = mod;
    }

    @Override
    final void onItems(List<String> items, PlaylistListener results) {
        // cache the relevant aspects
        fetcher.items = items;
        // index is 0 here because reset leaves it so. Locks are taken only for a non-empty list;
        // an empty list completes at once without them.
        fetcher.results = results;

        // check if there is something in the list to fetch
        if (fetcher.index < fetcher.items.size()) {
            // acquire the locks
            fetcher.lock.acquireLocks();

            // switch to the per-item listener
            final ItemListener itemListener = new ItemListener(fetcher);
            // Switched before dispatch so that results tagged with itemListener match the current
            // listener.
            fetcher.setListener(itemListener);
            // determine the nature of the next item
            final String nextTrack = fetcher.items.get(fetcher.index);
            // Cached files are named by the URL's hashCode; a negative hash gives a name with a
            // leading minus sign.
            if (TrackCache.getCacheStatus(nextTrack) == CacheState.CACHED) {
                // open the file
                File currentPath = new File(CacheConfig.cacheDir + nextTrack.hashCode());
                fetcher.fetchCached(currentPath, nextTrack, itemListener);
            }
            // not cached
            else {
                // try to stream it
                fetcher.fetchOnline(nextTrack, itemListener);
            }
        }
        // no items were selected
        else {
            // notify the caller
            fetcher.results.onComplete();
            // clear the state
            fetcher.reset();
        }
    }
}
