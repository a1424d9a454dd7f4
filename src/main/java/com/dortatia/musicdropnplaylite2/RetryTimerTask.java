/*
 * Cancels the owner's stop task, then schedules DelayedRunTimerTask on a new Timer to run 5000 ms
 * later. The cancel has no effect if the stop task already ran.
 */
package com.dortatia.musicdropnplaylite2;

import java.util.Timer;
import java.util.TimerTask;

final class RetryTimerTask extends TimerTask {
    final TimerScheduleRunnable owner;

    RetryTimerTask(TimerScheduleRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.task.cancel();
        final Timer nextTimer = new Timer();
        final TimerTask nextTask = new DelayedRunTimerTask(this);
        nextTimer.schedule(
            nextTask,
            (long) 5000
        );
    }
}
