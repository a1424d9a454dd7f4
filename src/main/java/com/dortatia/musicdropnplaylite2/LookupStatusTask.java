package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.CacheState;

/**
 * Cache state lookup runnable.
 *
 * Asks the player for the CacheState of a key and hands it to a
 * CacheStateResultTask through LocalService.
 */
final class LookupStatusTask implements Runnable {

    final PlaylistCallback callback;
    private LocalService service;
    private String key;

    /**
     * Constructs the status lookup task.
     *
     * @param service The parent LocalService holding the player
     * @param key The key to query
     * @param callback The callback receiving the result
     */
    LookupStatusTask(LocalService service, String key, PlaylistCallback callback) {
        this.service = service;
        this.key = key;
        this.callback = callback;
    }

    /**
     * Queries the player for the cache state and dispatches it.
     */
    @Override
    public final void run() {
        // The lookup runs here. The result is wrapped in a CacheStateResultTask and handed to
        // LocalService.dispatch instead of being given to the callback directly.
        CacheState status = service.player.getCacheState(key);
        LocalService.dispatch(
                new CacheStateResultTask(this, status), null);
    }
}
