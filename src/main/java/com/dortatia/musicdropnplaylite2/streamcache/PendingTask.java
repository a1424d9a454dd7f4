/*
 * Runs the owner's pendingTask, read from the owner when this task runs, not when it is created.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

final class PendingTask implements Runnable {
    private NetworkSession owner;

    PendingTask(NetworkSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.pendingTask.run();
    }
}
