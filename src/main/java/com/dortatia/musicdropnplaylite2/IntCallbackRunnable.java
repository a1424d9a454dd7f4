/*
 * Delivers an integer captured at construction to ServiceCountRunnable's callback through
 * onProgress whenever this runnable is run.
 */
package com.dortatia.musicdropnplaylite2;

final class IntCallbackRunnable implements Runnable {
    private ServiceCountRunnable owner;
    private int value;

    IntCallbackRunnable(ServiceCountRunnable owner, final int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.callback.onProgress(value);
    }
}
