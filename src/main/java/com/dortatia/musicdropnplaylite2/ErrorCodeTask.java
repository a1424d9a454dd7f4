package com.dortatia.musicdropnplaylite2;

/**
 * Code callback handler.
 *
 * <p>Forwards an integer code to the listener of the event adapter's owner.</p>
 */
final class ErrorCodeTask implements Runnable {

    private ServiceEventAdapter eventAdapter;
    private int code;

    /**
     * Constructs a code callback handler.
     *
     * @param owner The event adapter whose owner holds the listener
     * @param errorCode The code to report
     */
    ErrorCodeTask(ServiceEventAdapter owner, int errorCode) {
        eventAdapter = owner;
        code = errorCode;
    }

    /**
     * Forwards the code to the listener.
     */
    @Override
    public final void run() {
        // There is no null check, so the owner's listener must be set when this runs or it throws
        // NullPointerException.
        eventAdapter.owner.callback.onFailure(code);
    }
}
