/*
 * Base for the cache's states. Every event is a no-op here, so a state ignores any event it does
 * not override. TrackCache forwards each public call, and each worker result, to whichever state
 * is current.
 */
package com.dortatia.musicdropnplaylite2.cache;

import com.dropbox.client2.b_2;
import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;

public abstract class CacheState {
    void onReady(){}

    void onSession(b_2 session, ArtworkCallback listener){}

    void onFile(String url, ResultCallback callback){}

    void onFetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){}

    void onFetchCallback(String path, ArtworkCallback listener){}

    void onLogin(String user, String password){}

    void onConnectivity(boolean status){}

    void onStop(){}

    void onResume(){}
}
