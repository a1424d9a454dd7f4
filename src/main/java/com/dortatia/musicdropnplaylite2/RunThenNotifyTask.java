package com.dortatia.musicdropnplaylite2;

import java.util.ArrayList;

/**
 * Runs a task, then hands a list to the service's client callback.
 *
 * <p>The client callback is only notified when one is registered.</p>
 */
final class RunThenNotifyTask implements Runnable {

    private LocalService service;
    private Runnable task;
    private ArrayList items;

    /**
     * Constructs the runnable with the task and the list to pass on.
     *
     * @param service    The parent LocalService holding the client callback
     * @param task       The runnable to invoke first
     * @param items      The list passed to the client callback afterwards
     */
    RunThenNotifyTask(LocalService service, Runnable task, ArrayList items) {
        this.service = service;
        this.task = task;
        this.items = items;
    }

    /**
     * Runs the task, then passes the list to the client callback if it is set.
     */
    @Override
    public final void run() {
        // The task always runs, even when no client callback is set. If it throws, the client
        // callback is not notified.
        task.run();
        if (service.clientCallback != null) {
            service.clientCallback.writeAll(items);
        }
    }
}
