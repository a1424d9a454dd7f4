package com.dortatia.musicdropnplaylite2;

/**
 * Updates a named item in the service queue.
 */
final class NotifyNameTask implements Runnable {

    private PromptPlaybackTask probe;
    private String name;

    /**
     * Constructs the runnable.
     *
     * @param owner The owning PromptPlaybackTask
     * @param name Name of the item to update
     */
    NotifyNameTask(PromptPlaybackTask owner, String name) {
        probe = owner;
        this.name = name;
    }

    /**
     * Updates the named item in the service queue.
     */
    @Override
    public final void run() {
        // Passes 1 as the second argument, the same value the gate tasks pass after their callback
        // runs.
        probe.service.queue.onPlaybackError(name, 1);
    }
}
