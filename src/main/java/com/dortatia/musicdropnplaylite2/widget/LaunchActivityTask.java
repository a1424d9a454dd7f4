/*
 * A Runnable that opens the player through WidgetService, so the service can post the launch with
 * a delay.
 */
package com.dortatia.musicdropnplaylite2.widget;

final class LaunchActivityTask implements Runnable {

    private WidgetService service;

    LaunchActivityTask(WidgetService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.openPlayer();
    }
}
