/*
 * Serves events for a session that is about to take on a new stream or begin a background
 * download. onStreamOpened takes the playback lock, drops any pending download, stores the client
 * socket, streams and request on the shared CacheConfig, and chooses the source. A track marked
 * cached whose file opens gives state 1, and anything else gives network state 0, unless an
 * uncached track has the url OFFLINE, which resets the session and returns to IdleState. The
 * handler then switches to ConnectState and posts the header work. onConnection instead starts a
 * download into the buffer file and moves to RangeRequestState, while stop and finish drop that
 * download and go idle.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

public final class InitialState extends StreamCallback {

    private CacheConfig config;

    InitialState(CacheConfig config) {
        this.config = config;
    }

    @Override
    public final void onStreamOpened(Socket socket, InputStream input, OutputStream output,
                                     String url, String path, int rangeStart, boolean autoPlay) {
        config.lock.acquireLocks();

        config.resetConnection();
        config.socket = socket;
        config.input = input;
        config.output = output;
        config.url = url;
        config.path = path;
        config.rangeStart = rangeStart;
        config.autoPlay = autoPlay;
        config.chunkSize = path.toLowerCase().endsWith(".m4a")
                ? 819200 : 409600;

        boolean cached = com.dortatia.musicdropnplaylite2.cache.TrackCache.getCacheStatus(path)
                == com.dortatia.musicdropnplaylite2.playlist.CacheState.CACHED;

        if (cached) {
            try {
                File cacheFile = new File(CacheConfig.cacheDir + path.hashCode());
                config.cacheStream = new FileInputStream(cacheFile);
                config.cacheLength = cacheFile.length();
                config.state = 1;
            } catch (FileNotFoundException ex) {
                config.state = 0;
            }
        } else {
            if (config.url.equals("OFFLINE")) {
                {
                    config.reset();
                    config.lock.releaseLocks();
                    config.setState(new IdleState(config));
                    return;
                }
            }
            config.state = 0;
        }

        config.setState(new ConnectState(config));
        config.postHeader();
    }

    @Override
    public final void onConnection(URLConnection conn) {
        config.pendingConnection = conn;
        // openWriter needs pendingConnection and pendingKey already set on the config; on failure
        // the connection is closed and nothing moves to RangeRequestState.
        if (!config.openWriter()) {
            config.resetConnection();
            config.setState(new IdleState(config));
            return;
        }
        config.setState(new RangeRequestState(config));
        config.scheduleChunk();
    }

    @Override
    public final void onStop() {
        config.resetConnection();
        config.setState(new IdleState(config));
    }

    @Override
    public final void onFinish() {
        config.resetConnection();
        config.setState(new IdleState(config));
    }
}
