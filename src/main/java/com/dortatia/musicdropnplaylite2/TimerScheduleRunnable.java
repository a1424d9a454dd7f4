/*
 * Runs on the handler it was posted to and schedules RetryTimerTask 1 ms later on a new Timer, so
 * the stored task is cancelled off the handler thread.
 */
package com.dortatia.musicdropnplaylite2;

import java.util.Timer;
import java.util.TimerTask;

final class TimerScheduleRunnable implements Runnable {
    final TimerTask task;
    final Runnable runnable;
    private DelayedPostTask owner;

    TimerScheduleRunnable(DelayedPostTask owner, final TimerTask task, final Runnable runnable) {
        this.owner = owner;
        this.task = task;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        final Timer timer = new Timer();
        final TimerTask retryTask = new RetryTimerTask(this);
        timer.schedule(retryTask, 1);
    }
}
