/*
 * Carries a boolean captured at construction and delivers it later, through onStatus, to the
 * PostCheckTask's owner.
 */
package com.dortatia.musicdropnplaylite2;

final class BooleanDispatchRunnable implements Runnable {
    private PostCheckTask owner;
    private boolean value;

    BooleanDispatchRunnable(PostCheckTask owner, final boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.owner.onStatus(value);
    }
}
