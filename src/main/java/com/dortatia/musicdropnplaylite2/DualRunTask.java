package com.dortatia.musicdropnplaylite2;

/**
 * Holds two runnables and asks the player to delete the cached tracks with a DualPostTask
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
     * Passes a DualPostTask to the player's deleteCachedTracks method.
     */
    @Override
    public final void run() {
        // Neither runnable is run here. Both are reached by DualPostTask through this
        // task's package-visible fields.
        service.player.deleteCachedTracks(new DualPostTask(this));
    }
}
