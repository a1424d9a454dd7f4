/*
 * Owns the on-disk track cache and the link state for remote share urls. Public requests go to the
 * current CacheState. Storage work runs as runnables on workerHandler between the playback locks,
 * and each result returns to uiHandler, where it is applied only if the state that asked is still
 * current. The files list holds cached files newest first and cacheSize holds their total bytes.
 * addToCache and trimCache keep both in step with the disk against the limit set by
 * setMaxSizeAndTrim.
 */
package com.dortatia.musicdropnplaylite2.cache;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;
import com.dortatia.musicdropnplaylite2.service.PlaybackObserver;
import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;
import com.dortatia.musicdropnplaylite2.service.PlaylistWriter;
import com.dortatia.musicdropnplaylite2.dropbox.DropboxManager;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;
import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;
import com.dortatia.musicdropnplaylite2.streamcache.NetworkSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Stack;

public final class TrackCache {
    /**
     * Stays -1 until loadCacheIndex runs with storage mounted; -1 never exceeds the limit, so
     * nothing is trimmed before then.
     */
    public long cacheSize = -1;
    PlaylistScanner controller;
    public PlaylistWriter listener;
    PlaybackLocks lock;
    /**
     * Bound to the thread that constructs the TrackCache; state results and listener updates are
     * posted here.
     */
    final Handler uiHandler;
    /**
     * Supplied by the caller; storage, unlink, link-check and scan work is posted here.
     */
    final Handler workerHandler;
    private int port;
    final DropboxManager storage;
    private NetworkSession session;
    private CacheState state = null;
    /**
     * Maps a track path to a CacheEntry holding the remote share url; filled by DeliverUrlRunnable
     * on the UI thread.
     */
    final Hashtable entries = new Hashtable();
    private PlaybackObserver observer;
    /**
     * The limit in megabytes. It stays 0 until setMaxSizeAndTrim runs, so before then any
     * non-empty cache is over the limit.
     */
    private long maxSizeMb = 0;
    /**
     * Cached files with the newest at index 0; null until loadCacheIndex runs with storage
     * mounted.
     */
    private ArrayList files = null;

    /**
     * Sums the file lengths under dir, walking subfolders with an explicit stack instead of
     * recursion. A folder whose listing is null adds nothing.
     */
    private static long computeSize(File dir) {
        Stack dirlist = new Stack();
        dirlist.clear();
        long size = 0;

        dirlist.push(dir);

        while (!dirlist.isEmpty())
        {
            File dirCurrent = null;
            dirCurrent = (File) dirlist.pop();

            if (dirCurrent != null)
            {
                File[] fileList = dirCurrent.listFiles();
                if (fileList != null)
                {
                    for (int i = 0; i < fileList.length; i++)
                    {
                        if(fileList[i].isDirectory())
                            dirlist.push(fileList[i]);
                        else
                            size += fileList[i].length();
                    }
                }
            }
        }

        return size;
    }

    /**
     * Reports UNKNOWN when external storage is not mounted. Otherwise it reports CACHED if a file
     * named by the cache folder path followed by the track id's hashCode exists.
     */
    public static com.dortatia.musicdropnplaylite2.playlist.CacheState getCacheStatus(String trackId){
        com.dortatia.musicdropnplaylite2.playlist.CacheState cacheStatus;

        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            cacheStatus = com.dortatia.musicdropnplaylite2.playlist.CacheState.UNKNOWN;
        }
        else{

            String prefix = null;
            File cacheDir = new File(CacheConfig.cacheDir);

            if (cacheDir.exists()) {
                int hashcode = trackId.hashCode();
                // The name is plain string concatenation, and hashCode can be negative, so a name
                // may contain a minus sign.
                prefix = CacheConfig.cacheDir + hashcode;

                File prefixFile = new File(prefix);
                // A missing cache folder and a missing file both end as UNCACHED.
                if (!(prefixFile.exists())) {
                    prefix = null;
                }
            }


            cacheStatus = (prefix != null) ? com.dortatia.musicdropnplaylite2.playlist.CacheState.CACHED : com.dortatia.musicdropnplaylite2.playlist.CacheState.UNCACHED;
        }

        return cacheStatus;
    }

    /**
     * Must be constructed on a thread that has a Looper, because uiHandler is created for the
     * current thread. The state starts as IdleState.
     */
    public TrackCache(int port, Handler _handler, NetworkSession _sess, Context appContext){
        this.port = port;
        uiHandler = new Handler();
        workerHandler = _handler;
        session = _sess;

        loadCacheIndex();

        storage = new DropboxManager();
        lock = AppUtils.newPlaybackLocks("DownloaderLock", appContext);

        state = new IdleState(this);
    }

    /**
     * Rebuilds files and cacheSize from disk; when storage is not mounted it does nothing and
     * keeps the old values.
     */
    final void loadCacheIndex(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(CacheConfig.cacheDir);
            File[] array = f.listFiles();
            // null when the folder does not exist (yet); then the index starts empty
            if (array == null) array = new File[0];
            // Sorting newest first makes index 0 the file trimCache never removes, and puts the
            // oldest file at the end.
            Arrays.sort(array, new FileAgeComparator(this));
            files = new ArrayList(Arrays.asList(array));
            cacheSize = computeSize(f);
        }
    }

    public final CacheState getState(){
        return state;
    }

    /**
     * Sets the limit, then trims. With no callback the trim runs now on the calling thread;
     * otherwise it goes through PostStepRunnable, then FinishTaskRunnable on the worker, then
     * RunUserTaskRunnable back on uiHandler.
     */
    public final void setMaxSizeAndTrim(int _sz, Runnable _callback){
        maxSizeMb = _sz;

        session.stop();

        if (_callback == null)
            addToCache(null, false);
        else
            uiHandler.post(new PostStepRunnable(this, _callback));
    }

    /**
     * Only replaces the current state; the caller starts any follow-up work, such as an unlink,
     * after this.
     */
    public final void setState(CacheState newState){
        state = newState;
    }

    public final void setObserver(PlaybackObserver _observer){
        observer = _observer;
    }

    public final void setController(PlaylistScanner _controller){
        controller = _controller;
    }

    /**
     * Stops the network session, then runs a full cache scan on the worker and finally runs the
     * given runnable on uiHandler, starting with ScanRunnable.
     */
    public final void runLocked(Runnable _runnable){
        session.stop();

        uiHandler.post(new ScanRunnable(this, _runnable));
    }

    public final void fetch(String path, ResultCallback callback, boolean remote, boolean viaProxy){
        state.onFetch(path, callback, remote, viaProxy);
    }

    public final void fetchWithCallback(String path, ArtworkCallback listener){
        state.onFetchCallback(path, listener);
    }

    /**
     * Only IdleState reacts; in every other state the call is ignored.
     */
    public final void login(String user, String password){
        state.onLogin(user, password);
    }

    /**
     * Records a newly cached file and enforces the limit, returning true when anything was
     * deleted. With f null it only trims, which is how a new limit is applied.
     */
    public final boolean addToCache(File f, boolean sizeLimited){
        boolean changed;
        if (f != null){
            // A new file is the newest, so it goes to index 0 to keep the list newest first.
            files.add(0, f);
            cacheSize += f.length();
        }

        // The limit is in bytes: with maxSizeMb 50, up to 52428800 bytes are allowed. The product
        // is a long because maxSizeMb is a long.
        if (cacheSize <= (1048576 *maxSizeMb)){
            changed = false;
        } else if (sizeLimited && f != null){
            cacheSize -= f.length();
            ((File) files.remove(0)).delete();
            changed = true;
        } else {
            changed = trimCache(files);
        }

        return changed;
    }

    // Deletes the oldest files until the cache fits again; the newest file (index 0) is never removed.
    private boolean trimCache(ArrayList cachedFiles){
        boolean cacheTrimmed = false;
        ArrayList removedEntries = new ArrayList();
        // For example, 12582912 cached bytes against a 10485760-byte limit leaves 2097152 bytes to
        // remove.
        long excessBytes = cacheSize - (1048576*maxSizeMb);
        long totalRemoved = 0;

        // Counts down from the oldest file. With 2097152 bytes to remove and oldest files of
        // 1500000 and 1000000 bytes, both are removed and the loop stops at 2500000.
        for (int n = cachedFiles.size()-1; totalRemoved < excessBytes && n > 0; n--){
            try{
                FileInputStream fis = new FileInputStream((File) cachedFiles.get(n));
                Object[] _entryDetails = CacheConfig.readCacheHeader(fis);

                try{
                    fis.close();
                } catch(IOException ioe){

                }

                // Only files whose header can be read are deleted; the others stay in the list and
                // still count toward cacheSize.
                if (_entryDetails != null){
                    removedEntries.add((String)_entryDetails[0]);
                    // Lengths are read before the delete because a deleted file reports length 0.
                    totalRemoved += ((File)(cachedFiles.get(n))).length();
                    cacheSize -= ((File)cachedFiles.get(n)).length();
                    ((File)cachedFiles.get(n)).delete();
                    // Removing index n while counting down leaves the indexes still to visit
                    // unchanged.
                    cachedFiles.remove(n);
                }
            } catch(FileNotFoundException fe){

            }
        }
        // The listener is told on uiHandler, even when no id was removed.
        uiHandler.post(new UpdateListRunnable(this, removedEntries));

        if (removedEntries.size() > 0){
            cacheTrimmed = true;
        }

        return cacheTrimmed;
    }

    /**
     * Only StartingState reacts; it finishes authentication and chooses the next state.
     */
    public final void finishLogin(){
        state.onReady();
    }

    /**
     * Captures the current state, which IdleState has already set to StartingState, so the reply
     * is applied only while that state is current.
     */
    final void checkLink(String _user, String _password){
        workerHandler.post(new CheckRunnable(this, _user, _password, state));
    }

    /**
     * Starts a session lookup on the worker; the reply goes to the state's onSession if the state
     * is unchanged.
     */
    final void deliverFailure(String _path, ArtworkCallback _callback){
        workerHandler.post(new FetchRunnable(this, _path, state, _callback));
    }

    /**
     * _remote asks for the remote share url, and _viaProxy then wraps it in the local proxy url.
     * With only _viaProxy set, an offline local url is returned. With neither set, the callback is
     * never called.
     */
    final void requestFile(String _path, ResultCallback _callback, boolean _remote, boolean _viaProxy){
        if (_remote){
            // An expired entry is removed before the new lookup, so it cannot be served again.
            CacheEntry current = (CacheEntry) entries.get(_path);

            // a remembered url is reused for two hours
            if (current == null || (System.currentTimeMillis() - current.timestamp > 7200000)){
                entries.remove(_path);
                // viaProxy travels as LoadRunnable.cached and decides whether the reply is wrapped
                // in the proxy url.
                workerHandler.post(new LoadRunnable(this, _path, _viaProxy, state, _callback));
            } else {
                // A fresh entry is answered on uiHandler without a storage call and without
                // passing through the state's onFile.
                uiHandler.post(new CachedHitRunnable(this, _callback, _viaProxy, current, _path));
            }
        } else if (_viaProxy){
            final String _localPath = buildLocalUrl("OFFLINE", _path);
            uiHandler.post(new CallbackRunnable(this, _callback, _localPath));
        }
    }

    /**
     * The first argument is encoded into the path and the second into the query. Both use
     * URLEncoder's form encoding, so spaces become + and slashes become %2F.
     */
    final String buildLocalUrl(String _path, String _local){
        return ("http://localhost:" + port + "/" + URLEncoder.encode(_path) + "?" + URLEncoder.encode(_local));
    }

    /**
     * StoppedState does not override onStop, so an unlink while already stopped does nothing.
     */
    public final void unlink(){
        state.onStop();
    }

    /**
     * Captures the StoppedState that each caller has just set, so ClearStateRunnable resumes only
     * that state.
     */
    final void unlinkStorage(){
        workerHandler.post(new UnlinkStorageRunnable(this, state));
    }
}
