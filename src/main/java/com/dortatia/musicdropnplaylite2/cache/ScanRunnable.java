/*
 * First UI-thread step of runLocked. It hands the scan to the worker thread and keeps the caller's
 * task for ReturnTaskRunnable.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class ScanRunnable implements Runnable {
    final TrackCache owner;
    final Runnable task;

    ScanRunnable(TrackCache _owner, Runnable _task){
        owner = _owner;
        task = _task;
    }

    public final void run(){
        owner.workerHandler.post(new ScanCacheRunnable(this));
    }
}
