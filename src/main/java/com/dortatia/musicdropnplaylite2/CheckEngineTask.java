package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;

/**
 * Idle state query runnable.
 *
 * <p>Checks whether the current queue state is an IdleState and hands the result
 * to an IdleResultTask through LocalService.</p>
 */
final class CheckEngineTask implements Runnable {

    private LocalService service;
    final BooleanResultCallback owner;

    /**
     * Constructs a state query task.
     *
     * @param service       The parent LocalService holding the queue
     * @param flagCallback  The callback receiving the result
     */
    CheckEngineTask(LocalService service, BooleanResultCallback flagCallback) {
        this.service = service;
        owner = flagCallback;
    }

    /**
     * Queries the queue state and dispatches the result.
     */
    @Override
    public final void run() {
        // instanceof is false for a null state, so a missing state reports not idle. Subclasses of
        // IdleState count as idle.
        boolean idle = service.queue.getState() instanceof IdleState;
        LocalService.dispatch(new IdleResultTask(
                this, idle), null);
    }
}
