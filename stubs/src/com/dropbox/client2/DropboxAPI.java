// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The Dropbox calls the app makes. "The Dropbox" is a local folder, named by the system property
 * dropbox.root (default stubs/dropbox), and its files are served over http on 127.0.0.1.
 */
public final class DropboxAPI {

    /**
     * A link to a file's content. a is the http URL; it ends with the file's name.
     */
    public static final class Link {
        public final String a;

        Link(String url) {
            this.a = url;
        }
    }

    private static HttpServer server;
    private final Session session;

    public DropboxAPI(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    /**
     * The entry of path, with its children one level deep when it is a folder.
     * @throws DropboxException when path does not exist.
     */
    public b_2 a(String path) throws DropboxException {
        String dbPath = normalize(path);
        File file = toFile(dbPath);
        b_2 entry = entry(dbPath, file);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                throw new DropboxException("cannot list " + dbPath);
            }
            Arrays.sort(children, Comparator.comparing((File child) -> child.getName().toLowerCase(Locale.ROOT)));
            entry.f = new ArrayList<b_2>();
            String prefix = dbPath.equals("/") ? "/" : dbPath + "/";
            for (File child : children) {
                entry.f.add(entry(prefix + child.getName(), child));
            }
        }
        return entry;
    }

    /**
     * A URL that serves the file at path, with Range support.
     * @throws DropboxException when path does not exist or is a folder.
     */
    public Link b(String path) throws DropboxException {
        String dbPath = normalize(path);
        File file = toFile(dbPath);
        if (file.isDirectory()) {
            throw new DropboxException("not a file: " + dbPath);
        }
        try {
            return new Link(new URI("http", null, "127.0.0.1", startServer(), dbPath, null, null).toASCIIString());
        } catch (IOException | URISyntaxException e) {
            throw new DropboxException("cannot serve " + dbPath + ": " + e);
        }
    }

    /**
     * The folder that stands for the Dropbox.
     */
    static File root() {
        return new File(System.getProperty("dropbox.root", "stubs/dropbox"));
    }

    /**
     * Dropbox style: a leading slash and no trailing slash, "/" for the root.
     */
    private static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    /**
     * The file under the root for a Dropbox path; paths that leave the root count as missing.
     */
    private static File toFile(String dbPath) throws DropboxException {
        File rootDir = root();
        File file = new File(rootDir, dbPath);
        try {
            String rootName = rootDir.getCanonicalPath();
            String name = file.getCanonicalPath();
            if (file.exists() && (name.equals(rootName) || name.startsWith(rootName + File.separator))) {
                return file;
            }
        } catch (IOException e) { }
        throw new DropboxException("not found: " + dbPath);
    }

    private static b_2 entry(String dbPath, File file) {
        b_2 entry = new b_2(dbPath);
        entry.c = file.isDirectory();
        entry.a = entry.c ? 0 : file.length();
        entry.b = entry.c ? "folder" : (isAudio(file.getName()) ? "page_white_sound" : "page_white");
        entry.e = sizeText(entry.a);
        return entry;
    }

    private static boolean isAudio(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp3") || n.endsWith(".m4a");
    }

    private static String sizeText(long bytes) {
        if (bytes < 1024) {
            return bytes + " bytes";
        }
        String[] units = { "KB", "MB", "GB", "TB" };
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Starts the file server on the first call and returns its port.
     */
    private static synchronized int startServer() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", DropboxAPI::serve);
            s.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "dropbox-standin-http");
                thread.setDaemon(true);
                return thread;
            }));
            // The server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(s::start, "dropbox-standin-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = s;
        }
        return server.getAddress().getPort();
    }

    /**
     * GET and HEAD of one file. "Range: bytes=N-" gives 206 with Content-Range; any other Range
     * is ignored and gives 200 with the whole file.
     */
    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = method.equals("HEAD");
            File file;
            try {
                file = toFile(normalize(exchange.getRequestURI().getPath()));
            } catch (DropboxException e) {
                file = null;
            }
            if (!head && !method.equals("GET")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (file == null || file.isDirectory()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long total = file.length();
            long start = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                start = Long.parseLong(range.substring(6, range.indexOf('-')));
                if (start >= total) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
            } else {
                range = null;
            }
            long length = total - start;
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (total - 1) + "/" + total);
            }
            int code = range != null ? 206 : 200;
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            exchange.sendResponseHeaders(code, length);
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                byte[] buf = new byte[16384];
                long left = length;
                while (left > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return n.endsWith(".m4a") ? "audio/mp4" : "application/octet-stream";
    }
}
