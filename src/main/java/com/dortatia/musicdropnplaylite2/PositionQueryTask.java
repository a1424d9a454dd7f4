package com.dortatia.musicdropnplaylite2;

/**
 * Position query task runnable.
 *
 * Queries the player for the playback position and hands it to an IntDispatchRunnable
 * through LocalService.
 */
final class PositionQueryTask implements Runnable {

    private LocalService service;
    final IntCallback owner;

    /**
     * Constructs the position query task.
     *
     * @param service The parent LocalService holding the player
     * @param resultListener The IntCallback receiving the position
     */
    PositionQueryTask(LocalService service, IntCallback resultListener) {
        this.service = service;
        owner = resultListener;
    }

    /**
     * Queries the player and dispatches the playback position.
     */
    @Override
    public final void run() {
        // The position is read here, wrapped in an IntDispatchRunnable and handed to
        // LocalService.dispatch instead of being given to the owner directly.
        int position = service.player.getPosition();
        LocalService.dispatch(
                new IntDispatchRunnable(this, position), null);
    }
}
