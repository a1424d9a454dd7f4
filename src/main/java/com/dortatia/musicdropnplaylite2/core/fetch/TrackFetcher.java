package com.dortatia.musicdropnplaylite2.core.fetch;

import android.content.Context;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.NetworkState;
import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;

import java.io.File;
import java.util.List;

/**
 * Walks a list of track URLs one at a time, with callbacks on the main thread. Behaviour comes
 * from the current listener: StartListener when idle, ItemListener during a run.
 */
public final class TrackFetcher {

    PlaylistListener         results;
    private FetchListener    listener   = null;
    List<String>             items      = null;
    int                      index      = 0;

    final Handler            mainHandler;
    final Handler            ioHandler;
    private TrackCache       repository;
    final Context            context;
    PlaybackLocks            lock;

    public TrackFetcher(TrackCache src, Handler handler, Context ctx)
    {
        // Bound to the looper of the constructing thread, so the fetcher must be created on a
        // thread that has one.
        mainHandler = new Handler();
        ioHandler = handler;
        repository = src;
        context = ctx;
        // obtain the locks used while fetching
        lock = AppUtils.newSyncLocks("FetcherLock", ctx);
        listener = new StartListener(this);
    }

    // returns the current listener
    public final FetchListener getListener()
    {
        return listener;
    }

    // accepts a transition
    public final void setListener(FetchListener nextListener)
    {
        listener = nextListener;
    }

    // opens the given file in the background
    final void fetchCached(File cachedFile, String sourceURL, FetchListener listener)
    {
        // The given listener is captured, not the current one, so stale results can be recognised
        // later.
        ioHandler.post(new LocalFileLoader(this, cachedFile, sourceURL, listener));
    }

    // forwards the given URL to the repository
    final void fetchOnline(String url, FetchListener listener)
    {
        // check if there is an internet connection
        if (!NetworkState.getInstance(context).isConnected()) {
            // streaming is impossible under these conditions
            mainHandler.post(new StatusNotifier(this, listener));
        } else {
            // fetch the remote resource
            repository.fetch(url, new ForwardingCallback(this, listener), true, false);
        }
    }

    // starts the procedure for the given items
    public final void start(List<String> items, PlaylistListener results)
    {
        // ItemListener ignores onItems, so a second start during a run does nothing.
        listener.onItems(items, results);
    }

    // stops it in the middle
    public final void stop()
    {
        // Does nothing when idle.
        listener.onReset();
    }

    // clears the state of the current run
    final void reset()
    {
        // Leaves the listener and the locks untouched; callers handle those.
        results = null;
        items = null;
        index = 0;
    }
}
