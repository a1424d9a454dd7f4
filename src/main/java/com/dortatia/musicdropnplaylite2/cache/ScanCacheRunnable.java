/*
 * Worker step of runLocked. It clears cached tracks and rebuilds the TrackCache index from what
 * remains on disk. It then posts the removed ids and the caller's task to the UI thread, in that
 * order.
 */
package com.dortatia.musicdropnplaylite2.cache;

import android.os.Environment;

import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

final class ScanCacheRunnable implements Runnable {
    final ScanRunnable owner;

    ScanCacheRunnable(ScanRunnable _ref){
        owner = _ref;
    }

    public final void run(){
        // When storage is not mounted the folder is left alone, but the caller's task is still
        // posted below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Delete every cached track whose header can be read and collect its track id.

            File cacheDir = new File(CacheConfig.cacheDir);
            if (cacheDir.isDirectory()){

                ArrayList trimList = new ArrayList();

                String[] cachedFiles = cacheDir.list();
                // Each entry is opened as a file; one that cannot be opened, such as a
                // subdirectory, throws FileNotFoundException and is skipped.
                for (int i = 0; i < cachedFiles.length; i++){
                    File cachedTrack = new File(cacheDir, cachedFiles[i]);

                    try{
                        FileInputStream fis = new FileInputStream(cachedTrack);
                        Object[] _entryDetails = CacheConfig.readCacheHeader(fis);
                        // The stream is closed before the file is deleted; a failed close is
                        // ignored.
                        try{
                            fis.close();
                        } catch(IOException ioe){

                        }

                        // Files with an unreadable header are kept and are not reported.
                        if (_entryDetails != null){
                            trimList.add((String)_entryDetails[0]);
                            cachedTrack.delete();
                        }
                    } catch(FileNotFoundException fe){

                    }
                }
                // The index and cacheSize are rebuilt from disk because the deletions above bypass
                // addToCache.
                owner.owner.loadCacheIndex();
                owner.owner.uiHandler.post(new DeliverListRunnable(this, trimList));
            }
        }

        // The list was posted first, so the listener has the removed ids before the caller's task
        // runs.
        owner.owner.uiHandler.post(new ReturnTaskRunnable(this));
    }

}
