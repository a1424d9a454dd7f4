/*
 * Answers a client's request with an HTTP status line and headers before any body is sent, with
 * the source chosen by mode. In modes 0 and 2 it sends a HEAD request to the stream URL, adding a
 * Range header when a range start is given, and copies the upstream status and headers. In mode 1
 * it builds the headers itself from the cached file's length minus its serialized header. The
 * connection opened for HEAD, or null in mode 1, goes to whichever follow-up task is posted.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes an HTTP status line and headers to output, then posts HeadSentTask. On any exception it
 * posts HeadFailedTask instead.
 */
final class HeaderTask implements Runnable {
    private String url;
    private int mode;
    private int rangeStart;
    /**
     * Length in bytes of the whole cache file, serialized header included; only mode 1 uses it.
     */
    private long totalLength;
    private String path;
    private NetworkSession owner;
    final FileInputStream cacheFile;
    final InputStream input;
    final OutputStream output;
    final Socket socket;

    HeaderTask(NetworkSession owner, int mode, String url, int rangeStart, FileInputStream cacheStream, long totalLength, String path, Socket socket, InputStream inp, OutputStream output) {
        this.owner = owner;
        this.mode = mode;
        this.url = url;
        this.rangeStart = rangeStart;
        this.cacheFile = cacheStream;
        this.totalLength = totalLength;
        this.path = path;
        this.socket = socket;
        this.input = inp;
        this.output = output;
    }

    @Override
    public final void run() {
        URLConnection connection;
        connection = null;

        try {
            String responseMessage;
            // Modes 0 and 2 ask the remote server with HEAD. Mode 1 builds the header from the
            // cache file. Any other mode posts HeadSkippedTask and writes nothing.
            if (this.mode != 0 && this.mode != 2) {
                if (this.mode != 1) {
                    this.owner.handler.post(new HeadSkippedTask(this));
                    return;
                }

                // A null result means the cache file does not start with a readable path header,
                // and the thrown exception ends in HeadFailedTask.
                Object[] cacheHeader = CacheConfig.readCacheHeader(this.cacheFile);
                if (cacheHeader == null) {
                    throw new Exception("readCacheFilePath() failed!");
                }

                int headerSize = ((Integer) cacheHeader[1]).intValue();
                // For example, a 10,000-byte file with a 50-byte header gives contentTotal 9,950.
                // rangeStart -1 then answers 200 with Content-Length 9950, and rangeStart 1000
                // answers 206 with Content-Length 8950 and Content-Range bytes 1000-9949/9950.
                long contentTotal = this.totalLength - (long) headerSize;
                int responseCode = 0;
                int contentLength;
                if (this.rangeStart == -1) {
                    responseCode = HttpURLConnection.HTTP_OK;
                    responseMessage = "OK";
                    contentLength = (int) contentTotal;
                } else {
                    responseCode = HttpURLConnection.HTTP_PARTIAL;
                    responseMessage = "PARTIAL CONTENT";
                    contentLength = (int) (contentTotal - (long) this.rangeStart);
                }

                String header = "HTTP/1.1 " + responseCode + " " + responseMessage + "\r\n";
                header += "accept-ranges: bytes\r\n";
                header += "cache-control: max-age=0\r\n";
                header += "Connection: keep-alive\r\n";
                header += "Content-Length: " + contentLength + "\r\n";
                if (this.rangeStart != -1) {
                    header += "Content-Range: bytes " + this.rangeStart + "-" + (long) (contentTotal - 1L) + "/" + contentTotal + "\r\n";
                }

                // Only a path ending in .mp3, in any case, is labeled audio/mpeg; every other
                // path, not just .m4a, is labeled audio/mp4.
                String contentType = this.path.toLowerCase().endsWith(".mp3") ? "mpeg" : "mp4";
                header += "Content-Type: audio/" + contentType + "\r\n";
                header += "etag: 10n\r\n";
                header += "pragma: public\r\n";
                header += "Server: dbws\r\n";
                header += "\r\n";
                responseMessage = header;
            } else {
                // HEAD fetches the headers without the body, and the connect timeout is 15000 ms.
                connection = (new URL(this.url)).openConnection();
                ((HttpURLConnection) connection).setRequestMethod("HEAD");
                connection.setConnectTimeout(15000);
                // The open-ended form asks for everything from the start byte on, e.g. bytes=1000-
                // for byte 1000 to the end.
                if (this.rangeStart != -1) {
                    connection.setRequestProperty("Range", "bytes=" + this.rangeStart + "-");
                }

                // getResponseCode performs the request, so a network failure here reaches the
                // catch and posts HeadFailedTask with this connection.
                responseMessage = "HTTP/1.1 " + ((HttpURLConnection) connection).getResponseCode() + " " + ((HttpURLConnection) connection).getResponseMessage() + "\r\n";
                Set<Map.Entry<String, List<String>>> entries = connection.getHeaderFields().entrySet();
                Iterator<Map.Entry<String, List<String>>> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    // HttpURLConnection lists the status line under a null key; skipping it keeps
                    // the status from being written twice.
                    if (entry.getKey() != null) {
                        String value = "";
                        List<String> values = entry.getValue();

                        // Several values for one header are joined with spaces, so values a and b
                        // become "a b" after trim.
                        for (int index = 0; index < values.size(); ++index) {
                            value = value + values.get(index) + " ";
                        }

                        // The content-length name is rewritten as Content-Length whatever case the
                        // server used, and other names are kept as received.
                        responseMessage += entry.getKey().toLowerCase().equals("content-length") ? "Content-Length: " + value.trim() : entry.getKey() + ": " + value.trim();
                        responseMessage += "\r\n";
                    }
                }

                responseMessage = responseMessage + "\r\n";
            }

            // getBytes uses the platform default charset, which on Android is UTF-8.
            this.output.write(responseMessage.getBytes());
            this.owner.handler.post(new HeadSentTask(this, connection));
        } catch (Exception e) {
            this.owner.handler.post(new HeadFailedTask(this, connection));
        }
    }
}
