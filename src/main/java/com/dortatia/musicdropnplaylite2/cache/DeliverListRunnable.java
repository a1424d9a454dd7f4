/*
 * Passes the track ids removed by a cache scan to the TrackCache's listener on the UI thread.
 */
package com.dortatia.musicdropnplaylite2.cache;

import java.util.ArrayList;

final class DeliverListRunnable implements Runnable {
    private ArrayList files;
    private ScanCacheRunnable owner;

    DeliverListRunnable(ScanCacheRunnable _ref, ArrayList _files){
        owner = _ref;
        files = _files;
    }
    public final void run(){
        // Goes from the scan step to its ScanRunnable, and from there to the TrackCache.
        owner.owner.owner.listener.writeAll(files);
    }
}
