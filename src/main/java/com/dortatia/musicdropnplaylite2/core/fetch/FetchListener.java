package com.dortatia.musicdropnplaylite2.core.fetch;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;

import java.util.List;

/**
 * Base state of TrackFetcher. Every event defaults to a no-op, so each state overrides only the
 * events it handles and ignores the rest.
 */
public abstract class FetchListener {

    // triggered by externally invoked reset
    void onReset()
    {
    }

    // triggered by a status update from the repository
    void onStatus(final int stat)
    {
    }

    // triggered by a cache response
    void onUrl(String value)
    {
    }

    // receives the tags of the current item
    void onTrack(String title, String artistInfo, String producer_year)
    {
    }

    // receives the items to be fetched
    void onItems(List<String> vals, PlaylistListener results)
    {
    }

    // invoked on a failure of the current item
    void onFailed()
    {
    }
}
