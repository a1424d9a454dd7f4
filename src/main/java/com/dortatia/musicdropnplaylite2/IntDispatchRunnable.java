package com.dortatia.musicdropnplaylite2;

final class IntDispatchRunnable implements Runnable {
    private PositionQueryTask owner;
    private int value;

    IntDispatchRunnable(PositionQueryTask owner, final int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Forwards the value captured at construction to PositionQueryTask's owner.
        owner.owner.onProgress(value);
    }
}
