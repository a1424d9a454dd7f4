package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

	final class SocketWorker implements Runnable {
		
		private CacheConfig owner;
		private Socket socket;
		private InputStream input;
		private OutputStream output;
		private URLConnection connection;
		private FileInputStream cacheFile;
		
		SocketWorker(final CacheConfig owner, final Socket socket, final InputStream input, final OutputStream output, final URLConnection connection, final FileInputStream cacheFile) {
			this.owner = owner;
			this.socket = socket;
			this.input = input;
			this.output = output;
			this.connection = connection;
			this.cacheFile = cacheFile;
		}
		
		@Override
		public final void run() {
			// A socket the owner already serves gets its next chunk read into the shared
			// readBuffer. Any other socket is stale and is closed.
			if(this.owner.socket == this.socket) {
				byte[] buffer = this.owner.readBuffer;
				int len = this.owner.readCache(buffer);
				// Null is passed when nothing was read, so receivers must check len first.
				this.owner.getState().onChunk(len, len > 0 ? buffer : null);
			} else { //stale connection
				CacheConfig.closeStreams(this.socket, this.input, this.output, this.connection, this.cacheFile);
			}
		}
	}
