/*
 * Runs the action held by the load task's holder, read at run time, and skips it when the action
 * is null.
 */
package com.dortatia.musicdropnplaylite2;

final class NullableRunnableRunner implements Runnable {
    private ServiceLoadTask owner;

    NullableRunnableRunner(ServiceLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.holder.action != null) {
            owner.holder.action.run();
        }
    }
}
