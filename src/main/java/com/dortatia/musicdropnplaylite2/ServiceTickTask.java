/*
 * Timer task that stops the owner's service when it fires, running on the Timer's own thread.
 */
package com.dortatia.musicdropnplaylite2;

import java.util.TimerTask;

final class ServiceTickTask extends TimerTask {
    private DelayedPostTask owner;

    ServiceTickTask(DelayedPostTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.service.stopService();
    }
}
