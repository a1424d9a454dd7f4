package com.dortatia.musicdropnplaylite2;

/**
 * Player index update runnable.
 */
final class SetIndexTask implements Runnable {

    private LocalService service;
    private int index;

    /**
     * Constructs an index update runnable for the player.
     *
     * @param service The LocalService instance holding the player
     * @param index       The new index to set in the player
     */
    SetIndexTask(LocalService service, int index) {
        this.service = service;
        this.index = index;
    }

    /**
     * Sets the player's index.
     */
    @Override
    public final void run() {
        // The index is passed on unchecked.
        service.player.seekTo(index);
    }
}
