package com.dortatia.musicdropnplaylite2;

import java.util.TimerTask;

/**
 * TimerTask that runs the runnable held by its RetryTimerTask's owner when the timer fires; that
 * runnable (the DelayedPostTask) arms the next watchdog check.
 */
final class DelayedRunTimerTask extends TimerTask {

    private RetryTimerTask retryTask;

    /**
     * Constructs a delayed run task.
     *
     * @param retryTask The parent RetryTimerTask
     */
    DelayedRunTimerTask(RetryTimerTask retryTask) {
        this.retryTask = retryTask;
    }

    /**
     * Runs the runnable held by the RetryTimerTask's owner, which arms the next check.
     */
    @Override
    public final void run() {
        // This runs on the Timer's thread, not the UI thread. The runnable is looked up when the
        // timer fires.
        retryTask.owner.runnable.run();
    }
}
