/*
 * First startup stage: it creates the service's handlers and image cache, then queues
 * ServiceStartupTask on the new handler.
 */
package com.dortatia.musicdropnplaylite2;

import android.os.Handler;

import com.dortatia.musicdropnplaylite2.media.ImageCache;

final class ServiceStartupRunnable implements Runnable {
    final LocalService service;
    final Handler handler;

    ServiceStartupRunnable(LocalService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Handler() binds to this thread's looper, so this must run on a looper thread; both
        // handlers are set before ServiceStartupTask, which schedules posts on them.
        service.handler = new Handler();
        service.secondaryHandler = service.player.getWorkHandler();
        service.imageCache = new ImageCache(service.player.getUiHandler(), service.appContext);
        service.handler.post(new ServiceStartupTask(this));
    }
}
