/*
 * Second startup stage: it publishes the service instance, registers the service with the player
 * and applies a saved cache size. It then posts the queued tasks, refreshes each song's cache
 * state, schedules delayed posts on both handlers and, when the setting is on, registers the
 * remote-control receiver.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Song;

final class ServiceStartupTask implements Runnable {
    private ServiceStartupRunnable owner;

    ServiceStartupTask(ServiceStartupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Published before getInstance() is used below for setCacheSize.
        LocalService.instance = owner.service;
        owner.service.player.addListener(owner.service);
        owner.service.player.setWriter(owner.service);
        if (owner.service.settingsStore.getCacheSizeSet().getValue()) {
            final int cacheSize = owner.service.settingsStore.getMusicCacheSize().getValue();
            LocalService.getInstance().setCacheSize(cacheSize, null);
        }
        // Each queued task is posted to the handler given to ServiceStartupRunnable, in list
        // order.
        for (final Runnable r : LocalService.pendingTasks) {
            owner.handler.post(r);
        }
        for (final Song track : (java.util.Collection<Song>) owner.service.playlist.getSongs()) {
            track.setCacheState(owner.service.player.getCacheState(track.getKey()));
        }
        LocalService.scheduleDelayedPost(owner.service, owner.service.secondaryHandler, 60000L);
        LocalService.scheduleDelayedPost(owner.service, owner.service.handler, 6000L);
        if (owner.service.settingsStore.getRemoteControl().getValue()) {
            RemoteControlReceiver.register();
        }
    }
}
