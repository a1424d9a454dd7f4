package com.dortatia.musicdropnplaylite2.streamcache;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * The local HTTP server the player streams through. It listens on an ephemeral loopback port and
 * hands each request, "/<URL-encoded remote url or OFFLINE>?<URL-encoded Dropbox path>" as
 * TrackCache.buildLocalUrl builds it, to the sessions on the thread that constructed this object:
 * a GET goes to a CacheConfig session through DispatchTask, a HEAD is answered by HeaderTask
 * through StreamOpenTask. Construct on a Looper thread; the sessions and their states live there.
 */
public final class NetworkSession implements Runnable {

    /**
     * The thread the sessions run on. Requests and header results are posted here.
     */
    final Handler handler = new Handler();
    private Handler dataHandler;
    /**
     * Session 0 serves every stream and prefetches the next song. Session 1 only serves the second
     * connection MediaPlayer opens into an uncached .m4a, and never prefetches.
     */
    final CacheConfig[] states;
    /**
     * Run on handler once the port is bound, see PendingTask.
     */
    Runnable pendingTask;
    private int port = -1;

    public NetworkSession(Handler dataHandler, Handler indexHandler, Runnable onReady,
                          com.dortatia.musicdropnplaylite2.media.Constants cfg, Context ctx) {
        this.dataHandler = dataHandler;
        this.pendingTask = onReady;
        this.states = new CacheConfig[]{
                new CacheConfig(dataHandler, indexHandler, cfg, ctx, true, 0),
                new CacheConfig(dataHandler, indexHandler, cfg, ctx, false, 1)};
        // Nothing else creates the folders; TrackCache lists the cache folder when it is built.
        new File(CacheConfig.cacheDir).mkdirs();
    }

    public final int getStorage() {
        return port;
    }

    public final void setCache(com.dortatia.musicdropnplaylite2.cache.TrackCache cache) {
        for (CacheConfig session : states) session.setCache(cache);
    }

    public final void setPlaybackController(com.dortatia.musicdropnplaylite2.player.PlaybackController controller) {
        for (CacheConfig session : states) session.setController(controller);
    }

    /**
     * Ends every stream and background download, e.g. before the cache is trimmed or cleared.
     */
    public final void stop() {
        for (CacheConfig session : states) session.finish();
    }

    /**
     * Called before a download-all, which writes into the cache folder itself.
     */
    public final void prepare() {
        stop();
    }

    /**
     * Answers a HEAD: mode 1 for a cached file, 0 for the remote url, and -1 (nothing written,
     * connection closed) for an OFFLINE url with no cached copy. HeaderTask blocks, so it runs on
     * dataHandler.
     */
    final void serveHead(Socket socket, InputStream input, OutputStream output, String url, String path,
                         int rangeStart) {
        int mode = url.equals("OFFLINE") ? -1 : 0;
        FileInputStream cacheStream = null;
        long cacheLength = -1;
        if (com.dortatia.musicdropnplaylite2.cache.TrackCache.getCacheStatus(path)
                == com.dortatia.musicdropnplaylite2.playlist.CacheState.CACHED) {
            try {
                File cacheFile = new File(CacheConfig.cacheDir + path.hashCode());
                cacheStream = new FileInputStream(cacheFile);
                cacheLength = cacheFile.length();
                mode = 1;
            } catch (FileNotFoundException ex) {
            }
        }
        dataHandler.post(new HeaderTask(this, mode, url, rangeStart, cacheStream, cacheLength, path,
                socket, input, output));
    }

    @Override
    public final void run() {
        ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException ex) {
            return;
        }
        port = server.getLocalPort();
        handler.post(new PendingTask(this));

        while (true) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException ex) {
                return;
            }
            try {
                InputStream input = socket.getInputStream();
                OutputStream output = socket.getOutputStream();
                // "GET /<url>?<path> HTTP/1.1"
                String[] request = readLine(input).split(" ");
                String target = request[1];
                int query = target.indexOf('?');
                String url = URLDecoder.decode(target.substring(1, query), "UTF-8");
                String path = URLDecoder.decode(target.substring(query + 1), "UTF-8");
                // Only the open-ended form "Range: bytes=N-" is read; no Range gives -1.
                int rangeStart = -1;
                for (String line = readLine(input); line != null && line.length() > 0; line = readLine(input)) {
                    if (line.toLowerCase().startsWith("range:")) {
                        String range = line.substring(line.indexOf('=') + 1).trim();
                        rangeStart = Integer.parseInt(range.substring(0, range.indexOf('-')));
                    }
                }
                // [3] is the flag the session hands to PlaybackController.setAutoPlayFor; [4] the
                // method, which the tasks do not read.
                Object[] args = {url, path, Integer.valueOf(rangeStart), Boolean.TRUE, request[0], input, output};
                if (request[0].equals("HEAD")) {
                    handler.post(new StreamOpenTask(this, socket, args));
                } else {
                    handler.post(new DispatchTask(this, args, socket));
                }
            } catch (Exception ex) {
                CacheConfig.closeStreams(socket, null, null, null, null);
            }
        }
    }

    /**
     * Reads one header line byte by byte, so nothing after the header is consumed. Returns null at
     * end of stream.
     */
    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = input.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return (c == -1 && line.size() == 0) ? null : line.toString("UTF-8");
    }
}
