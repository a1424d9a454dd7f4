/*
 * Drives the widget's time display from the service handler. start records a target and posts this
 * runnable, each run pushes the player position and the target to the widget, and stop clears the
 * flag and removes pending posts.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.widget.Widget;

final class WidgetUpdater implements Runnable {
    private int target;
    private LocalService service;
    private boolean running;

    WidgetUpdater(LocalService service) {
        this(service, (byte) 0);
    }

    private WidgetUpdater(LocalService service, byte b) {
        this.service = service;
        running = false;
    }

    public final void stop() {
        running = false;
        service.handler.removeCallbacks(this);
    }

    public final void start(int target) {
        running = true;
        this.target = target;
        service.handler.post(this);
    }

    // Refreshes the widget every second until the position reaches the target.
    @Override
    public final void run() {
        if (running) {
            int position = service.player.getPosition();
            Widget.updateTimes(service.appContext, position, target);
            // For example, a target of 1000 with position 400 schedules another run; position 1000
            // ends the loop until start is called again.
            if (position < target) {
                service.handler.postDelayed(this, 1000L);
            }
        }
    }
}
