package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

final class DispatchTask implements Runnable {
    private Object[] args;
    private Socket socket;
    private NetworkSession owner;

    DispatchTask(NetworkSession owner, Object[] args, Socket socket) {
        this.owner = owner;
        this.args = args;
        this.socket = socket;
    }

    @Override
    public final void run() {
        String path = (String) this.args[1];
        // Uses the same argument layout as StreamOpenTask. State 1 is chosen only for an .m4a path
        // with a positive range start that the cache does not hold; everything else gets state
        // 0.
        int stateIndex = path.toLowerCase().endsWith(".m4a") && ((Integer) this.args[2]).intValue() > 0
                && com.dortatia.musicdropnplaylite2.cache.TrackCache.getCacheStatus(path) != com.dortatia.musicdropnplaylite2.playlist.CacheState.CACHED ? 1 : 0;

        this.owner.states[stateIndex].dispatchStreamOpened(this.socket, (InputStream) this.args[5], (OutputStream) this.args[6], (String) this.args[0], (String) this.args[1], ((Integer) this.args[2]).intValue(), ((Boolean) this.args[3]).booleanValue());
    }
}
