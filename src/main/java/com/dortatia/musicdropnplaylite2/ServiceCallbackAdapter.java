package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Sync listener adapter.
 *
 * <p>Forwards every SyncListener event to the current state of the service queue.</p>
 */
final class ServiceCallbackAdapter implements SyncListener {

    /**
     * getState() is called for every event, so each event goes to whichever queue state is current
     * when it arrives. Event names differ from state method names.
     */
    private LocalService service;

    /**
     * Constructs an adapter for forwarding sync events.
     *
     * @param service The LocalService instance
     */
    ServiceCallbackAdapter(LocalService service) {
        this.service = service;
    }

    /**
     * Forwards to onItemSynced of the queue state.
     *
     * @param newName The item name
     */
    @Override
    public final void onSynced(String newName) {
        service.queue.getState().onItemSynced(newName);
    }

    /**
     * Forwards to onItemReady of the queue state.
     */
    @Override
    public final void onSyncItem(String id, TrackInfo info) {
        service.queue.getState().onItemReady(id, info);
    }

    /**
     * Forwards to onSyncDone of the queue state.
     */
    @Override
    public final void onSyncDone() {
        // Sync completion reaches the state as onSyncDone.
        service.queue.getState().onSyncDone();
    }

    /**
     * Forwards to onItemUpdated of the queue state.
     *
     * @param currentName The item name
     * @param currentPercent The value passed along
     */
    @Override
    public final void onSyncProgress(String currentName, int currentPercent) {
        // The percent is passed through unchecked.
        service.queue.getState().onItemUpdated(currentName, currentPercent);
    }

    /**
     * Forwards to onItemSyncError of the queue state.
     *
     * @param name The item name
     * @param error The error code
     */
    @Override
    public final void onSyncError(String name, int error) {
        // Errors reach the state as skipped items, with the error code passed through unchanged.
        service.queue.getState().onItemSyncError(name, error);
    }
}
