package com.dortatia.musicdropnplaylite2;

/**
 * Hands a NullableRunnableRunner to the service.
 */
final class ServiceLoadTask implements Runnable {

    final CacheSizeTask holder;

    /**
     * Constructs the task with the owning task reference.
     *
     * @param holder The CacheSizeTask holding the action
     */
    ServiceLoadTask(CacheSizeTask holder) {
        this.holder = holder;
    }

    /**
     * Passes a NullableRunnableRunner to LocalService.
     */
    @Override
    public final void run() {
        // The runner is handed over with null as the second argument, as in the other
        // LocalService.dispatch calls here.
        LocalService.dispatch(new NullableRunnableRunner(this), null);
    }
}
