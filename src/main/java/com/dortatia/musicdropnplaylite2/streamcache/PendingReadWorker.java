/*
 * Reads one block from the remote connection into the buffer on a worker thread and posts ReadTask
 * with the length and timeout count; any other failure posts StopTask.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLConnection;

	final class PendingReadWorker implements Runnable {
		
		final CacheConfig owner;
		final URLConnection connection;
		private int timeouts;
		final byte[] buffer;
		private FileOutputStream output;
		
		PendingReadWorker(final CacheConfig owner, final URLConnection connection, final int timeouts, final byte[] buffer, final FileOutputStream output) {
			this.owner = owner;
			this.connection = connection;
			this.timeouts = timeouts;
			this.buffer = buffer;
			this.output = output;
		}
		
		@Override
		public final void run() {
			try {
				int len = 0;
				int readTimeouts = this.timeouts;
				
				InputStream input = this.connection.getInputStream();
				
				// A read timeout leaves len at 0 and adds one to the count, so a zero length means
				// no data arrived this time.
				try { len = input.read(this.buffer); } catch(SocketTimeoutException s) { readTimeouts++; }
				
				this.owner.handler.post(new ReadTask(this, len, readTimeouts));
			} catch(Exception e) {
				this.owner.handler.post(new StopTask(this));
			}
		}
	}
