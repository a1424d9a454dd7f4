package com.dortatia.musicdropnplaylite2;

/**
 * Holds two runnables and asks the player to refresh with a ServiceRefreshTask2
 * built from this task.
 */
final class DualRunTask implements Runnable {

    private LocalService service;
    final Runnable stopCallback;
    final Runnable stopRunnable;

    /**
     * Constructs the task.
     *
     * @param serviceRef    The parent LocalService holding the player
     * @param stopCb        First runnable
     * @param stopSignalCb  Second runnable
     */
    DualRunTask(LocalService serviceRef,
            Runnable stopCb,
            Runnable stopSignalCb) {
        service = serviceRef;
        stopCallback = stopCb;
        stopRunnable = stopSignalCb;
    }

    /**
     * Passes a ServiceRefreshTask2 to the player's refresh method.
     */
    @Override
    public final void run() {
        // Neither runnable is run here. Both are reached by ServiceRefreshTask2 through this
        // task's package-visible fields.
        service.player.deleteCachedTracks(new ServiceRefreshTask2(this));
    }
}
