/*
 * Delivers a link check result to the state machine on the UI thread.
 */
package com.dortatia.musicdropnplaylite2.cache;

final class NotifyStateRunnable implements Runnable {
    private CheckRunnable task;
    private boolean flag;

    NotifyStateRunnable(CheckRunnable _ref, boolean _status){
        task = _ref;
        flag = _status;
    }

    public final void run(){
        // Skipped when the state changed after the check began, so only the state that requested
        // the check reacts.
        if (task.owner.getState() == task.state)
            task.owner.getState().onConnectivity(flag);
    }
}
