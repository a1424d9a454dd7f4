/*
 * Scan listener that mirrors login state into the service flags and the home widget, then forwards
 * each event to LocalService.postOrRun wrapped in a callback task.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;
import com.dortatia.musicdropnplaylite2.widget.Widget;

final class ServiceStatusListener implements PlaylistScanner {
    final ServiceReadyTask owner;

    ServiceStatusListener(ServiceReadyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onScanDone() {
        // Completion marks the service as unloaded and shows the log-in prompt under the default
        // title.
        owner.service.loaded = false;
        final String title = owner.service.appContext.getResources().getString(R.string.default_widget_title);
        final String trackName = owner.service.appContext.getResources().getString(R.string.please_log_in);
        Widget.updateTrack(owner.service.appContext, title, trackName);
        LocalService.postOrRun(
            new CallbackVoidTask(this),
            null
        );
    }

    @Override
    public final void onScanProgress(int n) {
        final String title = owner.service.appContext.getResources().getString(R.string.default_widget_title);
        String trackName = "";
        // Code 0 sets loaded and leaves the track line empty; code 2 clears loaded and sets
        // paused; any other code, for example 1, only clears loaded. Every code other than 0 shows
        // the log-in prompt.
        if (n == 0) {
            owner.service.loaded = true;
        }
        else {
            if (n == 2) {
                owner.service.loaded = false;
                owner.service.paused = true;
                trackName = owner.service.appContext.getResources().getString(R.string.please_log_in);
            }
            else {
                owner.service.loaded = false;
                trackName = owner.service.appContext.getResources().getString(R.string.please_log_in);
            }
        }
        Widget.updateTrack(owner.service.appContext, title, trackName);
        LocalService.resumeAfterRestart(owner.service);
        LocalService.postOrRun(new CallbackIntTask(this, n), null);
    }
}
