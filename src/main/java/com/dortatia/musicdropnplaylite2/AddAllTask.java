package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

import java.util.List;

/**
 * List replacement runnable.
 *
 * <p>Hands a list and a SyncListener to onQueueReplaced of the current queue state.</p>
 */
final class AddAllTask implements Runnable {

    private LocalService service;
    private List songs;
    private SyncListener listener;

    /**
     * Constructs the task with the list and listener.
     *
     * @param service The parent LocalService holding the queue
     * @param songList The list to pass on
     * @param clientCallback The listener to pass on
     */
    AddAllTask(LocalService service, List songList, SyncListener clientCallback) {
        this.service = service;
        songs = songList;
        listener = clientCallback;
    }

    /**
     * Calls onQueueReplaced on the current queue state.
     */
    @Override
    public final void run() {
        // What replacing the queue means is decided by the current state. The list and listener
        // are handed over as given.
        service.queue.getState().onQueueReplaced(songs, listener);
    }
}
