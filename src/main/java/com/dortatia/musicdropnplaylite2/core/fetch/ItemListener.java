package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;
import com.dortatia.musicdropnplaylite2.media.NetworkState;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;

/**
 * Active state for one run. Each event handles the item at fetcher.index, then starts the next one
 * or ends the run.
 */
public final class ItemListener
	extends FetchListener {

	private TrackFetcher fetcher;

	ItemListener(TrackFetcher mod) {
		fetcher = mod;
	}

	@Override
	final void onReset() {
		// clear the state, release the locks and start over
		fetcher.reset();
		// Pending results still carry this listener, so they are dropped after the switch.
		fetcher.lock.releaseLocks();
		fetcher.setListener(new StartListener(fetcher));
	}

	/**
	 * The repository resolved a stream URL. Connectivity is checked again because it may have
	 * dropped since fetchOnline.
	 */
	@Override
	final void onUrl(final String url) {
		// check if there is an internet connection
		if (!NetworkState.getInstance(fetcher.context).isConnected()) {
			// no remote files can be fetched
			fetcher.mainHandler.post(new StopNotifier(fetcher, this));
			return;
		}

		// avoid doing remote IO on the UI thread
		fetcher.ioHandler.post(new RemoteLoader(fetcher, url, this));
	}

	/**
	 * The index advances before the next lookup, so trackURL is the item just handled.
	 */
	@Override
	final void onTrack(final String title, final String artistInfo, final String producer_year) {
		// obtain the URL from the list and move on
		String trackURL = fetcher.items.get(fetcher.index++);
		// include it, among other things, into a new object
		TrackInfo trackInfo = new TrackInfo(trackURL, title, artistInfo, producer_year);

		// pass it to the service
		fetcher.results.onTrackInfo(trackInfo);

		// check if this was the last item in the list
		if (fetcher.index < fetcher.items.size()) {
			// try to handle the next item
            final String nextTrack = fetcher.items.get(fetcher.index);
            // check the next track's availability
            if (TrackCache.getCacheStatus(nextTrack) == CacheState.CACHED) {
                // open the file
                File currentPath = new File(CacheConfig.cacheDir + nextTrack.hashCode());
                fetcher.fetchCached(currentPath, nextTrack, this);
            }
            // not cached
            else {
                // try to stream it
                fetcher.fetchOnline(nextTrack, this);
            }
		}
		// there is nothing more to handle
		else {
			// signal this to the caller
			fetcher.results.onComplete();
			// restore resting state and wait
			fetcher.reset();
			// Locks taken in StartListener.onItems are released only on these end paths and in
			// onReset.
			fetcher.lock.releaseLocks();
			fetcher.setListener(new StartListener(fetcher));
		}
	}

	/**
	 * Status 0 is reported as success but, like any code other than 1, ends the whole run. Status
	 * 1 reports a failure and continues.
	 */
	@Override
	final void onStatus(final int status) {
		// any status other than 0 marks a failure
		boolean invalid = (status != 0);
		// notify the service about the result
		fetcher.results.onItemStatus(fetcher.items.get(fetcher.index), invalid ? 1 : 0);

		// only status 1 moves on to the next item
        fetcher.index++;
		// The index was already advanced, so the run also ends when the failed item was the last
		// one.
		if (status == 1
		&&  fetcher.index < fetcher.items.size()) {
			// try to handle the next item
            final String nextTrack = fetcher.items.get(fetcher.index);
            // check the next track's availability
            if (TrackCache.getCacheStatus(nextTrack) == CacheState.CACHED) {
                // open the file
                File currentPath = new File(CacheConfig.cacheDir + nextTrack.hashCode());
                fetcher.fetchCached(currentPath, nextTrack, this);
            }
            // not cached
            else {
                // try to stream it
                fetcher.fetchOnline(nextTrack, this);
            }
		}
		// there is nothing more to handle
		else {
			// signal this to the caller
			fetcher.results.onComplete();
			// restore resting state and wait
			fetcher.reset();
			fetcher.lock.releaseLocks();
			fetcher.setListener(new StartListener(fetcher));
		}
	}

	/**
	 * A failure only skips the item: it is reported with 1 and the run goes on.
	 */
	@Override
	final void onFailed() {
		// report the failed item
        final String failedFileName = fetcher.items.get(fetcher.index);
        fetcher.results.onItemStatus(failedFileName, 1);

		// check if this was the last item in the list
        fetcher.index++;
		if (fetcher.index < fetcher.items.size()) {
			// try to handle the next item
            final String nextTrack = fetcher.items.get(fetcher.index);
            // check the next track's availability
            if (TrackCache.getCacheStatus(nextTrack) == CacheState.CACHED) {
                // open the file
                File currentPath = new File(CacheConfig.cacheDir + nextTrack.hashCode());
                fetcher.fetchCached(currentPath, nextTrack, this);
            }
            // not cached
            else {
                // try to stream it
                fetcher.fetchOnline(nextTrack, this);
            }
		}
		// there is nothing more to handle
		else {
			// signal this to the caller
			fetcher.results.onComplete();
			// restore resting state and wait
			fetcher.reset();
			fetcher.lock.releaseLocks();
			fetcher.setListener(new StartListener(fetcher));
		}
	}
}
