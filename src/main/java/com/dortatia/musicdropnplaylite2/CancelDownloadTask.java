package com.dortatia.musicdropnplaylite2;

/**
 * Calls onCancelDownloadRequested on the current queue state.
 */
final class CancelDownloadTask implements Runnable {

    private LocalService service;

    /**
     * Constructs the task.
     *
     * @param service The parent LocalService holding the queue
     */
    CancelDownloadTask(LocalService service) {
        this.service = service;
    }

    /**
     * Calls onCancelDownloadRequested on the current queue state.
     */
    @Override
    public final void run() {
        // The stop is delegated to the current queue state.
        service.queue.getState().onCancelDownloadRequested();
    }
}
