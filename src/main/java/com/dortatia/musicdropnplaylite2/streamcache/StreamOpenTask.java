/*
 * Unpacks the argument array and passes the socket, input, output, url, path and range start to
 * the owning session's serveHead.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads args[0] url, [1] path, [2] range start, [3] keep-alive flag, [5] input and [6] output.
 * Index 4 is not read here.
 */
final class StreamOpenTask implements Runnable {
    private Object[] args;
    private NetworkSession owner;
    private Socket socket;

    StreamOpenTask(NetworkSession owner, Socket socket, Object[] args) {
        this.owner = owner;
        this.socket = socket;
        this.args = args;
    }

    @Override
    public final void run() {
        NetworkSession session = this.owner;
        Socket clientSocket = this.socket;
        // The casts rely on the layout described above; other types at these indices throw
        // ClassCastException when the task runs, and a null at index 2 or 3 throws
        // NullPointerException on unboxing.
        InputStream input = (InputStream) this.args[5];
        OutputStream output = (OutputStream) this.args[6];
        String url = (String) this.args[0];
        String path = (String) this.args[1];
        int rangeStart = ((Integer) this.args[2]).intValue();
        ((Boolean) this.args[3]).booleanValue();
        session.serveHead(clientSocket, input, output, url, path, rangeStart);
    }
}
