/*
 * Last step of setMaxSizeAndTrim when a callback is given; it runs the caller's task on the UI
 * thread once the trim is done.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class RunUserTaskRunnable implements Runnable {
    private FinishTaskRunnable wrapper;

    RunUserTaskRunnable(FinishTaskRunnable _ref){
        wrapper = _ref;;
    }

    public final void run(){
        wrapper.wrapper.task.run();
    }
}
