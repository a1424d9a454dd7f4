/*
 * Schedules stopService after delayMillis on a fresh Timer and posts TimerScheduleRunnable to the
 * handler, whose follow-up RetryTimerTask cancels that stop. With a 6000 ms delay, stopService
 * runs only if the handler is null or has not reached the post by then.
 */
package com.dortatia.musicdropnplaylite2;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

final class DelayedPostTask extends TimerTask {
    final LocalService service;
    private long delayMillis;
    private Handler handler;

    DelayedPostTask(LocalService service, final long delayMillis, final Handler handler) {
        this.service = service;
        this.delayMillis = delayMillis;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final TimerTask task = new ServiceTickTask(this);
        final Timer timer = new Timer();
        timer.schedule(task, delayMillis);
        if (handler != null) {
            handler.post(new TimerScheduleRunnable(this, task, this));
        }
    }
}
