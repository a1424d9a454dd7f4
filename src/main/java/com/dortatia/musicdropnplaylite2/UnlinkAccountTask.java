package com.dortatia.musicdropnplaylite2;

/**
 * Unlinks the account through the player.
 */
final class UnlinkAccountTask implements Runnable {

    private LocalService service;

    /**
     * Constructs the unlink task.
     *
     * @param service The parent LocalService holding the player
     */
    UnlinkAccountTask(LocalService service) {
        this.service = service;
    }

    /**
     * Calls the player's unlink method.
     */
    @Override
    public final void run() {
        // The unlink is requested on whichever thread runs this task.
        service.player.unlink();
    }
}
