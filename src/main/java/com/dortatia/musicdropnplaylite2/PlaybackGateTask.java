package com.dortatia.musicdropnplaylite2;

/**
 * Conditional continuation runnable.
 *
 * <p>When the first entry of the shared result array is true, runs the callback and
 * updates the named item in the service queue.</p>
 */
final class PlaybackGateTask implements Runnable {

    private PromptPlaybackTask probe;
    private Object[] results;
    private Runnable callback;
    private String name;

    /**
     * Constructs a gate runnable.
     *
     * @param owner    The owning PromptPlaybackTask
     * @param results  The shared result array; entry 0 is a Boolean
     * @param callback The runnable to run when the flag is set
     * @param name     The name of the item to update in the queue
     */
    PlaybackGateTask(PromptPlaybackTask owner, Object[] results,
            Runnable callback, String name) {
        probe = owner;
        this.results = results;
        this.callback = callback;
        this.name = name;
    }

    /**
     * Runs the callback and updates the queue item if the flag is set; otherwise does nothing.
     */
    @Override
    public final void run() {
        // results[0] must be a non-null Boolean: null throws NullPointerException when unboxed,
        // and any other type throws ClassCastException. The array is shared, so the value checked
        // is the one present when this runs.
        if ((Boolean) results[0]) {
            callback.run();
            // The queue update happens only after the callback returns normally. If the flag is
            // false, neither the callback nor the update runs.
            probe.service.queue.onPlaybackError(name, 1);
        }
    }
}
