/*
 * Serves events while a partial download into the buffer file is in progress. When the pending
 * read reports, onChunkRead writes any received bytes and closes the writer. If that works, it
 * renames the buffer file to the hybrid path, opens it as the cache stream, and promotes the
 * pending connection to the session connection with state 2. Any failure discards the download and
 * falls back to network state 0, and either way the state becomes ConnectState and the header work
 * is posted. A new stream opened meanwhile abandons the download and is set up as InitialState
 * would set it up. Stop and finish also release the playback lock.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class ResumeState extends StreamCallback {

    /**
     * Running total of bytes written in this state, starting from the count given to the
     * constructor.
     */
    private int bytesRead;
    private CacheConfig config;
    private int offset;

    ResumeState(CacheConfig config, int bytesRead, int offset) {
        this.config = config;
        this.bytesRead = bytesRead;
        this.offset = offset;
    }

    @Override
    public final void onStreamOpened(Socket socket, InputStream input, OutputStream output,
                                     String url, String path, int rangeStart, boolean autoPlay) {
        // resetConnection closes the writer and pending connection and deletes the partial file
        // first; reset then closes the old client streams and deletes the session's hybrid file.
        config.resetConnection();
        config.reset();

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
    public final void onChunkRead(int readCount, byte[] copyBuffer, int offset) {
        boolean writerFail = false;

        // A positive count clears pendingOffset and writes the bytes; a zero count keeps the
        // offset the read reported; a negative count changes neither before the writer is closed.
        if (readCount >= 0) {
            if (readCount > 0) {
                config.pendingOffset = 0;
                bytesRead += readCount;
                config.writeChunk(readCount, copyBuffer);
                writerFail = config.writer == null;
            } else {
                config.pendingOffset = offset;
            }
        }

        try {
            // writeChunk drops the writer when the write fails
            if (config.writer != null) {
                config.writer.close();
            }
        } catch (IOException ignored) {
            writerFail = true;
        }

        if (writerFail) {
            config.resetConnection();
            config.state = 0;
        } else {
            // The renamed file keeps the bytes, including the key header openWriter wrote, under
            // the hybrid name that reset later deletes.
            new File(config.bufferPath).renameTo(new File(config.hybridPath));

            boolean streamFail = false;
            try {
                config.cacheStream = new FileInputStream(config.hybridPath);
            } catch (FileNotFoundException ex) {
                streamFail = true;
            }

            if (streamFail) {
                new File(config.hybridPath).delete();
                config.resetConnection();
                config.state = 0;
            } else {
                // The download connection becomes the session connection so reset closes it
                // through closeStreams; clearing pendingConnection keeps resetConnection from
                // closing it as well.
                config.connection = config.pendingConnection;
                config.pendingConnection = null;
                config.state = 2;
            }
        }

        config.setState(new ConnectState(config));
        config.postHeader();
    }

    @Override
    public final void onStop() {
        config.resetConnection();
        config.reset();
        config.lock.releaseLocks();
        config.setState(new IdleState(config));
    }

    @Override
    public final void onFinish() {
        config.resetConnection();
        config.reset();
        config.lock.releaseLocks();
        config.setState(new IdleState(config));
    }
}
