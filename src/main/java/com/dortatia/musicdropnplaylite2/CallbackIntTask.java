package com.dortatia.musicdropnplaylite2;

/**
 * Integer callback dispatcher runnable.
 *
 * <p>Forwards an integer value to the listener of the status listener's owner,
 * if that listener is set.</p>
 */
final class CallbackIntTask implements Runnable {

    private ServiceStatusListener statusListener;
    private int value;

    /**
     * Constructs an integer callback dispatcher.
     *
     * @param callback The ServiceStatusListener whose owner holds the listener
     * @param value    The integer value to pass on
     */
    CallbackIntTask(ServiceStatusListener callback, int value) {
        statusListener = callback;
        this.value = value;
    }

    /**
     * Forwards the value to the listener if it is set.
     */
    @Override
    public final void run() {
        // The listener is checked when the task runs, so a listener removed after queuing makes
        // this a no-op.
        if (statusListener.owner.scanner != null) {
            statusListener.owner.scanner.onScanProgress(value);
        }
    }
}
