package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistPlayerCallback;

/**
 * Calls onRefresh on the service callback.
 *
 * <p>Scheduled by WidgetRefreshTask.</p>
 */
final class WidgetPlayTask implements Runnable {

    /**
     * When run executes, the service callback must be a non-null PlaylistPlayerCallback, or run
     * throws NullPointerException or ClassCastException.
     */
    private WidgetRefreshTask refreshTask;

    /**
     * Constructs the runnable.
     *
     * @param parentTask The parent WidgetRefreshTask holding state
     */
    WidgetPlayTask(WidgetRefreshTask parentTask) {
        refreshTask = parentTask;
    }

    /**
     * Casts the service callback to PlaylistPlayerCallback and calls onRefresh.
     */
    @Override
    public final void run() {
        ((PlaylistPlayerCallback) refreshTask.state.service.callback).onRefresh();
    }
}
