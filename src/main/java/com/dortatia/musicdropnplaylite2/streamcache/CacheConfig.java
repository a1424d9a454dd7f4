/*
 * Holds the shared state of one streaming session and the helpers that its state objects call.
 * This state covers the client socket and streams, the upstream connection, the opened cache
 * stream and the temporary files used while a track downloads. The current state starts as
 * IdleState, is swapped with setState, and receives events forwarded from here. The schedule and
 * post methods copy the current fields into worker runnables on the UI handler, the worker handler
 * or the local handler. Cache and buffer files written here begin with a track path serialized by
 * ObjectOutputStream, the format readCacheHeader reads back. reset clears the playback fields,
 * resetConnection clears the pending download fields, and states call either or both.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URLConnection;

public final class CacheConfig {

    // =========================================================================
    // Constants & Static
    // =========================================================================

    private static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mdnpl/";
    private static String logPath = baseDir + "log.txt";
    /**
     * Completed tracks are stored here under the decimal hashCode of their path or key, so a path
     * whose hashCode is 42 becomes cacheDir + "42"; InitialState and ResumeState look files up by
     * the same rule.
     */
    public static final String cacheDir = baseDir + "cache/";
    public static final String saverFile = baseDir + "saverfile.data";

    // =========================================================================
    // Instance Fields
    // =========================================================================

    private final byte[] chunkBuffer = new byte[100 * 1024];
    final byte[] readBuffer = new byte[100 * 1024];
    String bufferPath = baseDir + "buffer.data";
    private String cachePath = baseDir + "cache.data";
    String hybridPath = baseDir + "hybrid.data";
    private String mappedPath = baseDir + "mappedbytebuffer.data";
    /**
     * Must be set through setCache before fetch, commitWriter or commitCache run, since each
     * dereferences it.
     */
    private com.dortatia.musicdropnplaylite2.cache.TrackCache trackCache;
    private int sessionId;

    // =========================================================================
    // Instance Fields (no initializer)
    // =========================================================================

    com.dortatia.musicdropnplaylite2.player.PlaybackController controller;
    /**
     * Receives the connect, header and read runnables; workerHandler receives the WriteWorker
     * posts.
     */
    private Handler uiHandler;
    private com.dortatia.musicdropnplaylite2.media.Constants settings;
    /**
     * Created per session in the constructor; InitialState acquires it when a stream opens, and
     * the OFFLINE, stop and finish paths release it.
     */
    com.dortatia.musicdropnplaylite2.media.PlaybackLocks lock;
    boolean cacheEnabled;
    private Handler workerHandler;

    // =========================================================================
    // Mutable State (initialized inline)
    // =========================================================================

    int state = -1;
    Socket socket = null;
    OutputStream output = null;
    InputStream input = null;
    URLConnection connection = null;
    String url = null;
    String path = null;
    /**
     * -2 is the reset value; -1 is treated as a request without a range, and 0 or more as the
     * first requested byte.
     */
    int rangeStart = -2;
    boolean autoPlay = true;
    int retry = -1;
    /**
     * In state 1 the opened completed cache file, in state 2 the hybrid file; reset closes it.
     */
    FileInputStream cacheStream = null;
    /**
     * Length in bytes of the opened cache file, serialized header included; -1 when none is open.
     */
    long cacheLength = -1;
    ByteArrayOutputStream bufferStream = null;
    private ByteArrayOutputStream memStream = null;
    private CacheFile cacheFile = null;
    int readCount = 0;
    /**
     * Set per track when a stream opens: 819200 bytes (800 KiB) for .m4a paths, 409600 (400 KiB)
     * for any other path.
     */
    int chunkSize = 0;
    /**
     * Body length from the response header HeaderWorker wrote; the stream is committed to the cache
     * only when exactly this many bytes arrived.
     */
    int contentLength = -1;
    /**
     * The pending fields, together with writer, describe a background download into bufferPath;
     * resetConnection clears them all, and ResumeState moves pendingConnection into connection
     * once the partial file becomes the hybrid source.
     */
    URLConnection pendingConnection = null;
    String pendingUrl = null;
    String pendingKey = null;
    FileOutputStream writer = null;
    /**
     * Offset that scheduleChunk hands to PendingReadWorker; ResumeState sets it to 0 after data
     * arrives and to the reported offset after a zero-byte read.
     */
    int pendingOffset = 0;

    // FSM callback
    private StreamCallback streamCallback = null;

    // Handler for delayed tasks
    final Handler handler = new Handler();

    // =========================================================================
    // Constructor
    // =========================================================================

    public CacheConfig(Handler uiH, Handler workerH, com.dortatia.musicdropnplaylite2.media.Constants settings,
                       Context ctx, boolean cacheOn, int sessionId) {
        this.uiHandler = uiH;
        this.workerHandler = workerH;
        this.settings = settings;
        this.lock = com.dortatia.musicdropnplaylite2.media.AppUtils.newPlaybackLocks("ServerLock", ctx);
        this.cacheEnabled = cacheOn;
        this.sessionId = sessionId;

        // Appending the id gives each session its own temporary files, so session 3 uses
        // buffer.data3 and hybrid.data3, and sessions with different ids never share a download or
        // cache file.
        bufferPath += sessionId;
        cachePath += sessionId;
        hybridPath += sessionId;
        mappedPath += sessionId;

        // Each session starts idle, so events that arrive before a stream opens go to IdleState.
        this.streamCallback = new IdleState(this);
    }

    // =========================================================================
    // Utility: Stream cleanup
    // =========================================================================

    static void closeStreams(Socket s, InputStream inp, OutputStream out,
                             URLConnection conn, FileInputStream cache) {
        // Each close has its own try, so one failure does not leave the remaining streams, the
        // socket or the connection open.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
        if (inp != null) {
            try {
                inp.close();
            } catch (IOException ignored) {
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        // Both streams of the connection are fetched and closed before disconnect; getOutputStream
        // throws when output was not enabled on the connection, and that exception is ignored.
        if (conn != null) {
            try {
                InputStream connInput = conn.getInputStream();
                if (connInput != null) connInput.close();
            } catch (Exception ignored) {
            }
            try {
                OutputStream connOutput = conn.getOutputStream();
                if (connOutput != null) connOutput.close();
            } catch (Exception ignored) {
            }
            ((HttpURLConnection) conn).disconnect();
        }
    }

    // =========================================================================
    // Utility: Cache header reading
    // =========================================================================

    public static Object[] readCacheHeader(InputStream inputStream) {
        // Returns null when the stream does not start with a serialized String or a read fails;
        // otherwise element 0 is the path and element 1 the serializedSize value, which HeaderTask
        // subtracts from the file length.
        Object[] result = null;
        try {
            // A String is read from its own stream record without class resolution, so these
            // overrides refuse any other class or proxy with InvalidClassException, and the catch
            // turns that into a null result.
            ObjectInputStream ois = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException(desc.getName(), "unexpected class in cache header");
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("unexpected proxy class in cache header");
                }
            };
            String definedPath = (String) ois.readObject();
            result = new Object[]{definedPath, com.dortatia.musicdropnplaylite2.media.AppUtils.serializedSize(definedPath)};
        } catch (IOException | ClassNotFoundException ignored) {
        }
        return result;
    }

    // =========================================================================
    // Cache Helpers
    // =========================================================================

    public final int readCache(byte[] buf) {
        // Any exception is reported as -1, including the one thrown when cacheFile is still null
        // because initCache failed or never ran.
        try {
            return cacheFile.read(buf);
        } catch (Exception e) {
            return -1;
        }
    }

    public final StreamCallback getState() {
        return streamCallback;
    }

    /**
     * The fields are copied into locals so WriteWorker keeps the socket and streams current at
     * posting time even if reset nulls the fields first; copyBuffer is passed by reference.
     */
    final void postChunk(int readCount, byte[] copyBuffer) {
        Socket sock = socket;
        InputStream inp = input;
        OutputStream out = output;
        URLConnection conn = connection;
        FileInputStream cache = cacheStream;
        workerHandler.post(new WriteWorker(this, out, copyBuffer, readCount, sock, inp, conn, cache));
    }

    public final void setController(com.dortatia.musicdropnplaylite2.player.PlaybackController ctrl) {
        this.controller = ctrl;
    }

    public final void setState(StreamCallback cb) {
        this.streamCallback = cb;
    }

    public final void setCache(com.dortatia.musicdropnplaylite2.cache.TrackCache cache) {
        this.trackCache = cache;
    }

    final void fetch(String filename, StreamCallback action) {
        SessionCallback silentCallback = new SessionCallback(this, action);
        trackCache.fetch(filename, silentCallback, true, false);
    }

    /**
     * Forwards to whichever state was set last, so the effect of the same call depends on that
     * state.
     */
    final void dispatchStreamOpened(Socket s, InputStream inp, OutputStream out, String connectUrl,
                                    String definedPath, int rangeStart, boolean autoPlay) {
        streamCallback.onStreamOpened(s, inp, out, connectUrl, definedPath, rangeStart, autoPlay);
    }

    // =========================================================================
    // Connection Helpers
    // =========================================================================

    final void closeConnection(URLConnection connectionToClose) {
        // Closes the download writer but leaves the field set; writeChunk and resetConnection null
        // it themselves. Passing null, as writeChunk and commitWriter do, closes only the writer.
        try {
            if (writer != null) writer.close();
        } catch (IOException ignored) {
        }

        if (connectionToClose != null) {
            try {
                InputStream connInput = connectionToClose.getInputStream();
                if (connInput != null) connInput.close();
            } catch (Exception ignored) {
            }
            try {
                OutputStream connOutput = connectionToClose.getOutputStream();
                if (connOutput != null) connOutput.close();
            } catch (Exception ignored) {
            }
            ((HttpURLConnection) connectionToClose).disconnect();
        }
    }

    /**
     * Posts SocketWorker with a snapshot of the socket and streams, after 10 ms when delayed is
     * true and at once otherwise.
     */
    final void scheduleDisconnect(boolean delayed) {
        Socket sock = socket;
        InputStream inp = input;
        OutputStream out = output;
        URLConnection conn = connection;
        FileInputStream cache = cacheStream;
        handler.postDelayed(new SocketWorker(this, sock, inp, out, conn, cache), delayed ? 10 : 0);
    }

    // =========================================================================
    // Metadata + Cache Append
    // =========================================================================

    public final void readMetadata(byte[] buffer, boolean isEOF) {
        // Requires path to be set because it picks the parser by extension: .mp3 in any case goes
        // to the ID3 reader, and every other path goes to the MP4 reader, which also gets isEOF. A
        // non-null result fills TrackInfo from its first three entries and is pushed to
        // controller, so setController must have run.
        String[] metaData;
        if (path.toLowerCase().endsWith(".mp3")) {
            metaData = com.dortatia.musicdropnplaylite2.media.Id3Reader.readId3Tags(new ByteArrayInputStream(buffer), buffer.length);
        } else {
            metaData = com.dortatia.musicdropnplaylite2.media.Mp4Reader.readMp4Tags(new ByteArrayInputStream(buffer), buffer.length, isEOF);
        }
        if (metaData != null) {
            com.dortatia.musicdropnplaylite2.service.TrackInfo trackInfo = new com.dortatia.musicdropnplaylite2.service.TrackInfo(path, metaData[0], metaData[1], metaData[2]);
            controller.onTrackUpdated(trackInfo);
        }
    }

    /**
     * Returns false instead of throwing, including when cacheFile is null.
     */
    public final boolean appendCache(byte[] inputBuffer, int n) {
        try {
            cacheFile.append(inputBuffer, n);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * For InitialState and ResumeState this discards the pending download and returns to
     * IdleState.
     */
    public final void finish() {
        streamCallback.onFinish();
    }

    // =========================================================================
    // Write Helpers
    // =========================================================================

    public final void writeChunk(int readCount, byte[] copyBuffer) {
        // On a write failure the writer is closed and dropped; callers detect the failure by
        // checking writer for null afterwards, as ResumeState does.
        try {
            writer.write(copyBuffer, 0, readCount);
        } catch (IOException ex) {
            closeConnection(null);
            writer = null;
        }
    }

    // =========================================================================
    // Callback + Request Posting
    // =========================================================================

    public final void scheduleCallback(StreamCallback action) {
        // The action runs 5000 ms (5 s) later on handler.
        handler.postDelayed(new IdlePollTask(this, action), 5000);
    }

    /**
     * ConnectTask runs on uiHandler with the stream URL and the action it reports to.
     */
    final void postRequest(String streamUrl, StreamCallback action) {
        uiHandler.post(new ConnectTask(this, streamUrl, action));
    }

    // =========================================================================
    // File + Cache Management
    // =========================================================================

    public final void commitWriter(boolean saveFile) {
        // Requires a writer opened by openWriter and a set pendingKey. With saveFile true the
        // temporary file is renamed into cacheDir under pendingKey's hashCode and registered;
        // otherwise it is deleted. writer is null afterwards in both branches and after an
        // IOException from close.
        try {
            writer.close();
            File tmpFile = new File(bufferPath);
            if (saveFile) {
                File finalFile = new File(cacheDir + pendingKey.hashCode());
                tmpFile.renameTo(finalFile);
                trackCache.listener.writeEntry(pendingKey, null);
                trackCache.addToCache(finalFile, false);
            } else {
                tmpFile.delete();
            }
        } catch (IOException ex) {
            closeConnection(null);
        }
        writer = null;
    }

    /**
     * Releases everything tied to the current playback, deletes the session's cache, hybrid and
     * mapped files, and restores each playback field to its initial value; the pending download
     * fields and the bufferPath file are left to resetConnection.
     */
    final void reset() {
        closeStreams(socket, input, output, connection, cacheStream);

        if (bufferStream != null) {
            try {
                bufferStream.close();
            } catch (IOException ignored) {
            }
            bufferStream = null;
        }
        if (memStream != null) {
            try {
                memStream.close();
            } catch (IOException ignored) {
            }
            memStream = null;
        }
        if (cacheFile != null) {
            try {
                cacheFile.close();
            } catch (IOException ignored) {
            }
            cacheFile = null;
        }

        // A file that commitCache already renamed into cacheDir is unaffected, since only the
        // session paths are deleted.
        new File(cachePath).delete();
        new File(hybridPath).delete();
        new File(mappedPath).delete();

        state = -1;
        url = null;
        retry = -1;
        socket = null;
        input = null;
        output = null;
        path = null;
        rangeStart = -2;
        autoPlay = true;
        connection = null;
        cacheStream = null;
        cacheLength = -1;
        readCount = 0;
        chunkSize = 0;
    }

    /**
     * Runs before a stream is set up and on stop and finish, so a leftover download never carries
     * into the next request.
     */
    final void resetConnection() {
        closeConnection(pendingConnection);
        new File(bufferPath).delete();

        pendingConnection = null;
        writer = null;
        pendingUrl = null;
        pendingKey = null;
        pendingOffset = 0;
    }

    // =========================================================================
    // State Machine - Schedule reads
    // =========================================================================

    final void scheduleChunk() {
        // Copies the pending connection, writer and offset and posts PendingReadWorker 10 ms
        // later; this method, scheduleCacheRead and scheduleRead all pass the same chunkBuffer
        // array to their workers.
        URLConnection conn = pendingConnection;
        FileOutputStream out = writer;
        byte[] copyBuffer = chunkBuffer;
        int n = pendingOffset;
        uiHandler.postDelayed(new PendingReadWorker(this, conn, n, copyBuffer, out), 10);
    }

    final void postHeader() {
        // The current state goes to HeaderWorker as its mode, together with the url, range start,
        // cache stream and cache length needed to answer the request.
        int currentState = state;
        Socket sock = socket;
        InputStream inp = input;
        OutputStream out = output;
        URLConnection conn = connection;
        String streamUrl = url;
        int rangeStart = this.rangeStart;
        FileInputStream cache = cacheStream;
        long cacheLen = cacheLength;

        uiHandler.post(new HeaderWorker(this, conn, currentState, streamUrl, rangeStart,
                cache, cacheLen, out, sock, inp));
    }

    /**
     * Like scheduleRead, but the worker reads from the cache stream instead of the connection;
     * also posted after 10 ms.
     */
    final void scheduleCacheRead() {
        Socket sock = socket;
        InputStream inp = input;
        OutputStream out = output;
        URLConnection conn = connection;
        FileInputStream cache = cacheStream;
        byte[] copyBuffer = chunkBuffer;
        uiHandler.postDelayed(new CacheReadWorker(this, cache, copyBuffer, sock, inp, out, conn), 10);
    }

    final void scheduleRead() {
        Socket sock = socket;
        InputStream inp = input;
        OutputStream out = output;
        URLConnection conn = connection;
        FileInputStream cache = cacheStream;
        byte[] copyBuffer = chunkBuffer;
        int n = readCount;
        uiHandler.postDelayed(new ReadWorker(this, conn, n, copyBuffer, sock, inp, out, cache), 10);
    }

    /**
     * Starts the temporary download file with pendingKey serialized by ObjectOutputStream, the
     * header format readCacheHeader expects. On success the ObjectOutputStream is left open
     * because closing it would also close writer, which keeps receiving raw audio bytes. On
     * failure it returns false with writer null.
     */
    public final boolean openWriter() {
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            writer = new FileOutputStream(bufferPath);
            oos = new ObjectOutputStream(writer);
            oos.writeObject(pendingKey);
            result = true;
        } catch (IOException ex) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            writer = null;
        }
        return result;
    }

    // =========================================================================
    // Cache I/O
    // =========================================================================

    public final boolean initCache() {
        // Serializes path into memory first so its exact byte length is known; CacheFile is then
        // created at mappedPath with that length and receives the header bytes as its first
        // append. Any failure returns false.
        boolean result = false;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(path);
            byte[] headerData = baos.toByteArray();
            oos.close();
            baos.close();
            cacheFile = new CacheFile(mappedPath, headerData.length);
            cacheFile.append(headerData, headerData.length);
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    public final void flushCache() {
        // Requires a successful initCache; with cacheFile null this throws NullPointerException.
        cacheFile.markComplete();
    }

    public final void commitCache() {
        // Only network streams (state 0 or 2) with rangeStart -1 or 0 are moved into cacheDir
        // and registered.
        if ((state == 0 || state == 2) && (rangeStart == -1 || rangeStart == 0)) {
            // The open CacheFile is closed before the rename, and the local File named cacheFile
            // shadows the field. An IOException from close skips the rename and the registration.
            try {
                cacheFile.close();
                File mappedFile = new File(mappedPath);
                File cacheFile = new File(cacheDir + path.hashCode());
                mappedFile.renameTo(cacheFile);
                trackCache.listener.writeEntry(path, null);
                trackCache.addToCache(cacheFile, false);
            } catch (IOException ignored) {
            }
        }
    }

}
