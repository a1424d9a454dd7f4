package com.dortatia.musicdropnplaylite2;

/**
 * Player reset task runnable.
 */
final class ServiceRefreshTask implements Runnable {

    private LocalService service;

    /**
     * Constructs the player reset task.
     *
     * @param service The parent LocalService holding the player
     */
    ServiceRefreshTask(LocalService service) {
        this.service = service;
    }

    /**
     * Calls the player's reset method.
     */
    @Override
    public final void run() {
        // The reset runs on whichever thread runs this task.
        service.player.stopAll();
    }
}
