package com.dortatia.musicdropnplaylite2;

import java.util.TimerTask;

/**
 * TimerTask that runs the task held by its RetryTimerTask's owner when the timer fires.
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
     * Runs the task held by the RetryTimerTask's owner.
     */
    @Override
    public final void run() {
        // This runs on the Timer's thread, not the UI thread. The task is looked up when the timer
        // fires.
        retryTask.owner.runnable.run();
    }
}
