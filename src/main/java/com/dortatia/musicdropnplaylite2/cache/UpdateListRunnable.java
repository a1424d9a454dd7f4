/*
 * Passes the track ids deleted by trimCache to the listener, so writeAll runs on uiHandler's
 * thread whichever thread did the trim.
 */
package com.dortatia.musicdropnplaylite2.cache;

import java.util.ArrayList;

final class UpdateListRunnable implements Runnable {
    private ArrayList files;
    private TrackCache owner;

    UpdateListRunnable(TrackCache _ref, ArrayList _files){
        owner = _ref;
        files = _files;
    }

    public final void run(){
        owner.listener.writeAll(files);
    }
}
