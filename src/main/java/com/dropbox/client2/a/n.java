package com.dropbox.client2.a;

import java.util.concurrent.TimeUnit;

/**
 * Closes expired and idle connections of a connection manager
 * until its pool is empty.
 */
class n extends Thread {

    /**
     * The one running reaper, or null when none runs.
     */
    private static n d = null;

    // how frequently to check for expired connections
    private final int c;
    // how long to wait before we call a connection idle
    private final int b;
    private final c a;

    private n(c manager) {
        this.a = manager;
        // Each round waits 5 seconds, then closes connections idle for more than 20 seconds.
        this.b = 20;
        this.c = 5 * 1000; // reap every 5 seconds
    }

    /**
     * Starts the reaper thread if none is running.
     */
    public static synchronized void a(c manager) {
        if (d == null) {
            d = new n(manager);
            d.start();
        }
    }

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    this.wait(this.c);
                }

                // close expired connections
                this.a.closeExpiredConnections();
                // optional, but close idle connections
                this.a.closeIdleConnections(this.b, TimeUnit.SECONDS);

                // This uses the same lock as a(), so clearing d and starting a new reaper cannot
                // interleave.
                synchronized (n.class) {
                    if (this.a.getConnectionsInPool() == 0) {
                        // Pool is empty; stop thread.
                        // A new one will start with the next
                        // connection request.
                        d = null;
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            // exit for now, will start again next new connection
            d = null;
        }
    }
}
