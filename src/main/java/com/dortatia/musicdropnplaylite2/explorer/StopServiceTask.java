/*
 * Runs three seconds after the paused-service error dialog is shown and stops LocalService through
 * its singleton.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import com.dortatia.musicdropnplaylite2.LocalService;

final class StopServiceTask
implements Runnable {
    private LoadFailedTask task;

    StopServiceTask(LoadFailedTask loadFailedTask) {
        this.task = loadFailedTask;
    }

    @Override
    public final void run() {
        LocalService.getInstance().stopService();
    }
}
