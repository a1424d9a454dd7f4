/*
 * Worker step of setMaxSizeAndTrim when a callback is given.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class FinishTaskRunnable implements Runnable {
    final PostStepRunnable wrapper;

    FinishTaskRunnable(PostStepRunnable _ref){
        wrapper = _ref;;
    }
    public final void run(){
        // Trims against the new limit off the UI thread, then posts the caller's task back to the
        // UI thread.
        wrapper.owner.addToCache(null, false);

        wrapper.owner.uiHandler.post(new RunUserTaskRunnable(this));
    }
}
