/*
 * Writes one chunk to the client's output stream on a worker thread and reports back to the
 * owner's handler; the socket, input, connection and cache file ride along unchanged for the
 * posted task.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

final class WriteWorker implements Runnable {
	
	final CacheConfig owner;
	final OutputStream output;
	private byte[] buffer;
	final int length;
	final Socket socket;
	final InputStream input;
	final URLConnection connection;
	final FileInputStream cacheFile;
	
	WriteWorker(final CacheConfig owner, final OutputStream output, final byte[] buffer, final int length, final Socket socket, final InputStream input, final URLConnection connection, final FileInputStream cacheFile) {
		this.owner = owner;
		this.output = output;
		this.buffer = buffer;
		this.length = length;
		this.socket = socket;
		this.input = input;
		this.connection = connection;
		this.cacheFile = cacheFile;
	}
	
	@Override
	public final void run() {
		try {
			OutputStream output = this.output;
			// Only the first length bytes are sent, since the buffer can be larger than the data
			// it holds.
			output.write(this.buffer, 0, this.length);
			// Flushing before WriteDoneTask means a reported write has left any buffering in the
			// stream.
			output.flush();
			
			// Success posts WriteDoneTask; an IOException, such as the client closing the socket,
			// posts WriteFailedTask.
			this.owner.handler.post(new WriteDoneTask(this));
		} catch(IOException e) {
			this.owner.handler.post(new WriteFailedTask(this));
		}
	}
	
	
}
