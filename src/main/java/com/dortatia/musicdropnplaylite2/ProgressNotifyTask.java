package com.dortatia.musicdropnplaylite2;

/**
 * Passes a key and its progress to the service callback.
 *
 * <p>Does nothing when no callback is registered with the service.</p>
 */
final class ProgressNotifyTask implements Runnable {

    private LocalService service;
    private String key;
    private int progress;

    ProgressNotifyTask(LocalService service, String key, int progress) {
        this.service = service;
        this.key = key;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The callback is read when the task runs, so a callback cleared after queuing skips it.
        if (service.callback != null) {
            service.callback.onProgress(key, progress);
        }
    }
}
