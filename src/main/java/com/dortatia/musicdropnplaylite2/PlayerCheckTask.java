package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.state.PlayingState;

/**
 * Player state check task runnable.
 *
 * Checks whether the current queue state is a PlayingState and hands the result
 * to a DelegateBooleanTask through LocalService.
 */
final class PlayerCheckTask implements Runnable {

    private LocalService service;
    final BooleanStatusListener owner;

    /**
     * Constructs the player state check task.
     *
     * @param service The parent LocalService holding the queue
     * @param flagReceiver The BooleanStatusListener receiving result
     */
    PlayerCheckTask(LocalService service, BooleanStatusListener flagReceiver) {
        this.service = service;
        owner = flagReceiver;
    }

    /**
     * Queries the queue state and dispatches the result.
     */
    @Override
    public final void run() {
        // instanceof is false for a null state, so a missing state reports not playing. Subclasses
        // of PlayingState count as playing.
        boolean playing = service.queue.getState() instanceof PlayingState;
        LocalService.dispatch(
                new DelegateBooleanTask(this, playing), null);
    }
}
