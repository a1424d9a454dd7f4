package com.dortatia.musicdropnplaylite2;

/**
 * Void callback dispatcher runnable.
 *
 * <p>Notifies the listener of the status listener's owner, if that listener is set.</p>
 */
final class CallbackVoidTask implements Runnable {

    private ServiceStatusListener statusListener;

    /**
     * Constructs a void callback dispatcher.
     *
     * @param callback The ServiceStatusListener whose owner holds the listener
     */
    CallbackVoidTask(ServiceStatusListener callback) {
        statusListener = callback;
    }

    /**
     * Notifies the listener if it is set.
     */
    @Override
    public final void run() {
        // The listener is checked when the task runs, so a listener removed after queuing makes
        // this a no-op.
        if (statusListener.owner.scanner != null) {
            statusListener.owner.scanner.onScanDone();
        }
    }
}
