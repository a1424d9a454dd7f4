/*
 * Reads one block from the remote connection into the buffer on a worker thread for relay to the
 * client, and posts ChunkTask with the length and updated timeout count. The socket, client
 * streams and cache file are carried unchanged so the task that handles the result has them.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLConnection;

final class ReadWorker implements Runnable {
	
	final CacheConfig owner;
	final URLConnection connection;
	private int timeouts;
	final byte[] buffer;
	final Socket socket;
	final InputStream input;
	final OutputStream output;
	final FileInputStream cacheFile;
	
	ReadWorker(final CacheConfig owner, final URLConnection connection, final int timeouts, final byte[] buffer, final Socket socket, final InputStream input, final OutputStream output, final FileInputStream cacheFile) {
		this.owner = owner;
		this.connection = connection;
		this.timeouts = timeouts;
		this.buffer = buffer;
		this.socket = socket;
		this.input = input;
		this.output = output;
		this.cacheFile = cacheFile;
	}
	
	@Override
	public final void run() {
		try {
			int len = 0;
			int readTimeouts = this.timeouts;
			
			InputStream input = this.connection.getInputStream();
			
			// A timeout leaves len 0 and raises the count, for example from 3 to 4; end of stream
			// gives -1.
			try { len = input.read(this.buffer); } catch(SocketTimeoutException s) { readTimeouts++; }
			
			this.owner.handler.post(new ChunkTask(this, len, readTimeouts));
		} catch(Exception e) {
			// Any failure, including from getInputStream(), posts ReadFailedTask.
			this.owner.handler.post(new ReadFailedTask(this));
		}
	}
}
