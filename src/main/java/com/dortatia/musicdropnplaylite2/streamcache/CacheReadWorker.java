/*
 * Reads the next block of a cached track file into the given buffer on a worker thread and posts
 * the result to the owner's handler, so the handler thread never blocks on file I/O; the socket,
 * streams and connection ride along unchanged.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

final class CacheReadWorker implements Runnable {
	
	final CacheConfig owner;
	final FileInputStream cacheFile;
	final byte[] buffer;
	final Socket socket;
	final InputStream input;
	final OutputStream output;
	final URLConnection connection;
	
	CacheReadWorker(final CacheConfig owner, final FileInputStream cacheFile, final byte[] buffer, final Socket socket, final InputStream input, final OutputStream output, final URLConnection connection) {
		this.owner = owner;
		this.cacheFile = cacheFile;
		this.buffer = buffer;
		this.socket = socket;
		this.input = input;
		this.output = output;
		this.connection = connection;
	}
	
	@Override
	public final void run() {
		try {
			// At end of file read returns -1, which ChunkReadTask carries on as is.
			int len = this.cacheFile.read(this.buffer);
			
			this.owner.handler.post(new ChunkReadTask(this, len));
		} catch(IOException e) {
			// A read error posts CacheReadFailedTask instead of ChunkReadTask.
			this.owner.handler.post(new CacheReadFailedTask(this));
		}
	}
}
