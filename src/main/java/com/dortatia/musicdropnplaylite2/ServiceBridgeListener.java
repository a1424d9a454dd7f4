package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.PlaybackObserver;

/**
 * PlaybackObserver holding a reference to a ServiceInitTask.
 */
final class ServiceBridgeListener implements PlaybackObserver {

    /**
     * Stored reference to the owning init task. It keeps that task reachable while this listener
     * is held.
     */
    private ServiceInitTask initTask;

    /**
     * Constructs the listener.
     *
     * @param initHolder The ServiceInitTask this listener belongs to
     */
    ServiceBridgeListener(ServiceInitTask initHolder) {
        initTask = initHolder;
    }
}
