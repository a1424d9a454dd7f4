/*
 * First UI-thread step of setMaxSizeAndTrim when a callback is given. It moves the trim to the
 * worker thread and keeps the caller's task for the last step.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class PostStepRunnable implements Runnable {
    final TrackCache owner;
    final Runnable task;

    PostStepRunnable(TrackCache _owner, Runnable _task){
        owner = _owner;
        task = _task;
    }

    public final void run(){
        owner.workerHandler.post(new FinishTaskRunnable(this));
    }
}
