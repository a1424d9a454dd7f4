package com.dortatia.musicdropnplaylite2;

/**
 * Passes a string to the service callback.
 *
 * <p>Does nothing when no callback is registered with the service.</p>
 */
final class ServiceCallbackTask implements Runnable {

    private LocalService service;
    private String message;

    /**
     * Constructs the callback runnable with service reference and string.
     *
     * @param service The parent LocalService holding the callback
     * @param message The string passed to the callback
     */
    ServiceCallbackTask(LocalService service, String message) {
        this.service = service;
        this.message = message;
    }

    /**
     * Invokes the callback's onSeekComplete method with the string, if a callback is set.
     */
    @Override
    public final void run() {
        // The callback is read when the task runs, not when it is built. A callback cleared after
        // the task was queued makes this a no-op.
        if (service.callback != null) {
            service.callback.onSeekComplete(message);
        }
    }
}
