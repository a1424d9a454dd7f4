/*
 * Reads the player's getMemoryMb value when run and hands it to postOrRun inside an
 * IntCallbackRunnable, which reports that fixed value through the callback's onProgress.
 */
package com.dortatia.musicdropnplaylite2;

final class ServiceCountRunnable implements Runnable {
    private LocalService service;
    final ProgressListener callback;

    ServiceCountRunnable(LocalService service, final ProgressListener callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final int count = service.player.getMemoryMb();
        LocalService.postOrRun(
            new IntCallbackRunnable(this, count),
            null
        );
    }
}
