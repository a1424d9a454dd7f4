/*
 * Turns artwork callbacks into tasks: a failure code becomes an ErrorCodeTask and an authorized
 * b_2 session becomes an AuthCallbackTask. Each task is handed to LocalService.postOrRun with this
 * adapter as its owner.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;
import com.dropbox.client2.b_2;

final class ServiceEventAdapter implements ArtworkCallback {
    final ServiceQueryTask owner;

    ServiceEventAdapter(ServiceQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int n) {
        LocalService.postOrRun(
            new ErrorCodeTask(this, n),
            null
        );
    }

    @Override
    public final void onAuthorized(final b_2 session) {
        LocalService.postOrRun(
            new AuthCallbackTask(this, session),
            null
        );
    }
}
