package com.dortatia.musicdropnplaylite2;

/**
 * Authentication result callback handler.
 *
 * <p>Forwards an authentication result to the listener of the event adapter's owner.</p>
 */
final class AuthCallbackTask implements Runnable {

    private ServiceEventAdapter eventAdapter;
    private com.dropbox.client2.b_2 response;

    /**
     * Constructs an authentication callback handler.
     *
     * @param owner The event adapter whose owner holds the listener
     * @param authResponse The result object to forward
     */
    AuthCallbackTask(ServiceEventAdapter owner, com.dropbox.client2.b_2 authResponse) {
        eventAdapter = owner;
        response = authResponse;
    }

    /**
     * Forwards the authentication result to the listener.
     */
    @Override
    public final void run() {
        // There is no null check, so the owner's listener must be set when this runs or it throws
        // NullPointerException. CallbackIntTask checks instead.
        eventAdapter.owner.callback.onAuthorized(response);
    }
}
