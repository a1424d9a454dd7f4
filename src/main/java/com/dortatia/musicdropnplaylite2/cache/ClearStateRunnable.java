/*
 * Last UI-thread step of an unlink.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class ClearStateRunnable implements Runnable {
    private UnlinkStorageRunnable task;

    ClearStateRunnable(UnlinkStorageRunnable _ref){
        task = _ref;;
    }

    public final void run(){
        // Resumes only if no other state was set since the unlink began; StoppedState turns this
        // into a move to IdleState.
        if (task.owner.getState() == task.state)
            task.owner.getState().onResume();
    }
}
