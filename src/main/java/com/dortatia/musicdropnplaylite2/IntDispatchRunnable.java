package com.dortatia.musicdropnplaylite2;

final class IntDispatchRunnable implements Runnable {
    private CountUpdateTask owner;
    private int value;

    IntDispatchRunnable(CountUpdateTask owner, final int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Forwards the value captured at construction to CountUpdateTask's owner.
        owner.owner.onProgress(value);
    }
}
