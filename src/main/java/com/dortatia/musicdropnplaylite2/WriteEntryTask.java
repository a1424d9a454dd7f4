package com.dortatia.musicdropnplaylite2;

/**
 * Runs the marking task, then hands the entry to the service's client callback.
 *
 * <p>The client callback is only notified when one is registered.</p>
 */
final class WriteEntryTask implements Runnable {

    private LocalService service;
    private MarkCachedTask task;
    private String id;
    private String result;

    WriteEntryTask(LocalService service, MarkCachedTask task, String id, String result) {
        this.service = service;
        this.task = task;
        this.id = id;
        this.result = result;
    }

    @Override
    public final void run() {
        // The entry is marked cached first, then the client callback is told.
        task.run();
        if (service.clientCallback != null) {
            service.clientCallback.writeEntry(id, result);
        }
    }
}
