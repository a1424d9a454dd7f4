package com.dortatia.musicdropnplaylite2;

/**
 * Count update task runnable.
 *
 * Queries the player for the song count and hands it to an IntDispatchRunnable
 * through LocalService.
 */
final class PositionQueryTask implements Runnable {

    private LocalService service;
    final IntCallback owner;

    /**
     * Constructs the count update task.
     *
     * @param service The parent LocalService holding the player
     * @param resultListener The IntCallback receiving the count
     */
    PositionQueryTask(LocalService service, IntCallback resultListener) {
        this.service = service;
        owner = resultListener;
    }

    /**
     * Queries the player and dispatches the song count.
     */
    @Override
    public final void run() {
        // The count is read here, wrapped in an IntDispatchRunnable and handed to
        // LocalService.access$1300 instead of being given to the owner directly.
        int count = service.player.getPosition();
        LocalService.dispatch(
                new IntDispatchRunnable(this, count), null);
    }
}
