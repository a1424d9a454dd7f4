package com.dortatia.musicdropnplaylite2;

import java.util.List;

/**
 * Queue loading task runnable.
 *
 * <p>Passes a list and listener to onQueueLoaded of the current queue state, then
 * hands the boolean result to an OwnerFlagTask through LocalService.</p>
 */
final class ProcessListTask implements Runnable {

    final BooleanCompletionCallback owner;
    private LocalService service;
    private List songs;
    /**
     * This is the sync package's PlaylistListener, not the PlaylistListener that
     * PlaylistReadyListener implements.
     */
    private com.dortatia.musicdropnplaylite2.service.PlaylistListener listener;

    /**
     * Constructs the task with list and listener.
     *
     * @param service The parent LocalService holding the queue
     * @param songs The list to pass on
     * @param listener The listener to pass on
     * @param parentTask The callback receiving the result
     */
    ProcessListTask(LocalService service, List songs,
            com.dortatia.musicdropnplaylite2.service.PlaylistListener listener, BooleanCompletionCallback parentTask) {
        this.service = service;
        this.songs = songs;
        this.listener = listener;
        owner = parentTask;
    }

    /**
     * Loads the list into the queue state and dispatches the result.
     */
    @Override
    public final void run() {
        // The load runs here. The boolean result is wrapped in an OwnerFlagTask and handed to
        // LocalService.dispatch instead of being given to the owner directly.
        boolean result = service.queue.getState().onQueueLoaded(songs, listener);
        LocalService.dispatch(
                new OwnerFlagTask(this, result), null);
    }
}
