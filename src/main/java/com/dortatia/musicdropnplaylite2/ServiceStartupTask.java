package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.engine.PlayerCallback;
import com.dortatia.musicdropnplaylite2.engine.PlayerClientCallback;
import com.dortatia.musicdropnplaylite2.playlist.Track;

final class ServiceStartupTask implements Runnable {
    private ServiceStartupRunnable owner;

    ServiceStartupTask(ServiceStartupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Publish the instance before anything below calls LocalService.getInstance().
        LocalService.instance = owner.service;
        owner.service.player.register((PlayerCallback) owner.service);
        owner.service.player.register((PlayerClientCallback) owner.service);
        if (owner.service.playbackManager.getResumeOption().getValue()) {
            final int state = owner.service.playbackManager.getResumeStateOption().getValue();
            LocalService.getInstance().notifyState(state, null);
        }
        // Tasks collected before startup are posted to the original handler, after both
        // registrations.
        for (final Runnable r : LocalService.pendingTasks) {
            owner.handler.post(r);
        }
        // Each track's cache state is refreshed from the player by its key.
        for (final Track track : owner.service.playlist.getSongs()) {
            track.setCacheState(owner.service.player.getCacheState(track.getKey()));
        }
        // Two timers: 60 s on the worker handler, 6 s on the main handler.
        LocalService.startTimer(owner.service, owner.service.workerHandler, 60000L);
        LocalService.startTimer(owner.service, owner.service.handler, 6000L);
        if (owner.service.playbackManager.getMediaButtonOption().getValue()) {
            RemoteControlReceiver.register();
        }
    }
}
