/*
 * Last UI-thread step of runLocked. It runs the caller's task after the cache scan, whether or not
 * storage was mounted.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class ReturnTaskRunnable implements Runnable {
    private ScanCacheRunnable task;

    ReturnTaskRunnable(ScanCacheRunnable _ref){
        task = _ref;
    }

    public final void run(){
        task.owner.task.run();
    }
}
