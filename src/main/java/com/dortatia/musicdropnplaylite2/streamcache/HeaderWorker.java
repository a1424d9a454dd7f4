/*
 * Builds the HTTP response header for the local client and writes it to the client's output stream
 * on a worker thread. Mode 0 reopens the remote request, with a Range if one was asked for, and
 * copies its status and header fields. Mode 2 first checks the cache file header, then copies the
 * status and fields from the connection it was given. Mode 1 builds a header from the cache file
 * alone, sized as the file length minus its stored header. Each mode sets owner.contentLength and
 * then posts HeaderWrittenTask or HeaderFailedTask to the handler; any other mode returns without
 * posting.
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
import java.util.Map.Entry;

final class HeaderWorker implements Runnable {
		
		final CacheConfig owner;
		private URLConnection connection;
		private int mode; //0 = remote, 1 = cache, 2 = write
		private String url;
		private int rangeStart;
		final FileInputStream cacheFile;
		private long totalLength;
		final OutputStream output;
		final Socket socket;
		final InputStream input;
		
		HeaderWorker(final CacheConfig owner, final URLConnection connection, final int mode, final String url, final int rangeStart, final FileInputStream cacheFile, final long totalLength, final OutputStream output, final Socket socket, final InputStream input) {
			this.owner = owner;
			this.connection = connection;
			this.mode = mode;
			this.url = url;
			this.rangeStart = rangeStart;
			this.cacheFile = cacheFile;
			this.totalLength = totalLength;
			this.output = output;
			this.socket = socket;
			this.input = input;
		}
		
		@Override
		public final void run() {
			// A local copy is used because mode 0 replaces it with a new connection, and that new
			// one is what the posted task receives.
			URLConnection connection = this.connection;
			
			try {
				String header = "";
				
				if(this.mode == 0 || this.mode == 2) {
					if(this.mode == 0) {
						if(connection != null) {
							// Closing the old streams and disconnecting first, with errors
							// ignored, frees the previous request before a new one is opened.
							try {
								((HttpURLConnection)connection).getInputStream().close();
							} catch(Exception e) { }
							try {
								((HttpURLConnection)connection).getOutputStream().close();
							} catch(Exception e) { }
							((HttpURLConnection)connection).disconnect();
						}
						
						connection = new URL(this.url).openConnection();
						connection.setConnectTimeout(15000);
				
						// -1 means no range was asked for; for example rangeStart 5000 sends
						// Range: bytes=5000-.
						if(this.rangeStart != -1) connection.setRequestProperty("Range", "bytes=" + this.rangeStart + "-");
					} else {
						//stream is already open, only the cache file is checked
						if(CacheConfig.readCacheHeader(this.cacheFile) == null) throw new Exception("readCacheFilePath() failed!");
					}
					
					// getResponseCode sends the request if it has not been sent yet, so connect
					// and HTTP errors surface here and end in HeaderFailedTask.
					header += "HTTP/1.1 " + ((HttpURLConnection)connection).getResponseCode() + " " + ((HttpURLConnection)connection).getResponseMessage() + "\r\n";
					
					Iterator<Entry<String, List<String>>> x = connection.getHeaderFields().entrySet().iterator();
					while(x.hasNext()) {
						Entry<String, List<String>> e = x.next();
						// HttpURLConnection reports the status line under a null key; it is
						// skipped because the status line was already written above.
						if(e.getKey() == null) continue;
						List<String> v = e.getValue();
						String line = "";
						// Several values for one field are joined with spaces and trimmed, so [a,
						// b] becomes a b.
						for(int i = 0; i < v.size(); i++) {
							line += (v.get(i) + " ");
						}
						
						String transform = "";
						if(e.getKey().toLowerCase().equals("content-length")) {
							transform = "Content-Length: " + line.trim();
							// A missing or non-numeric length, or one above Integer.MAX_VALUE,
							// throws here and ends in HeaderFailedTask.
							this.owner.contentLength = Integer.parseInt(line.trim());
						} else transform = e.getKey() + ": " + line.trim();
						
						header += transform + "\r\n";
					}
					
					header += "\r\n";
				} else if(this.mode == 1) {
					String CRLF = "\r\n";
			        String STATUS_CODE, STATUS_MESSAGE, contentLength;
			        String contentRange = "";
					
			        Object[] meta = CacheConfig.readCacheHeader(this.cacheFile);
					if(meta == null) throw new Exception("readCacheFilePath() failed!");
					
					int headerSize = (Integer)meta[1];
			        
					// The payload excludes the cache file's own header: with totalLength 1000 and
					// headerSize 100, remaining is 900.
					long remaining = this.totalLength - headerSize;
					
					if(this.rangeStart == -1) {
			            STATUS_CODE = "200";
			            STATUS_MESSAGE = "OK";
			            contentLength = String.valueOf((int)remaining);
			            this.owner.contentLength = (int)remaining;
			        } else {
			            STATUS_CODE = "206";
			            STATUS_MESSAGE = "PARTIAL CONTENT";
			            // Example: remaining 900 and rangeStart 300 give Content-Length 600 and
			            // Content-Range bytes 300-899/900.
			            contentLength = String.valueOf((int)(remaining - rangeStart));
			            this.owner.contentLength = (int)(remaining - rangeStart);
			            contentRange = "Content-Range: bytes " + rangeStart + "-" + String.valueOf(remaining - 1) + "/" + String.valueOf(remaining) + CRLF;
			        }
			        
			        header = "HTTP/1.1 " + STATUS_CODE + " " + STATUS_MESSAGE + CRLF;
			        
			        header += "accept-ranges: bytes" + CRLF;
			        header += "cache-control: max-age=0" + CRLF;
			        header += "Connection: keep-alive" + CRLF;
			        
			        header += "Content-Length: " + contentLength + CRLF;
			        if(this.rangeStart != -1) {
			        	header += contentRange;
			        }
			        header += "Content-Type: audio/mpeg" + CRLF;
			        header += "etag: 10n" + CRLF;
			        header += "pragma: public" + CRLF;
			        header += "Server: dbws" + CRLF;
			        header += "\r\n";
			        
			        // Skips rangeStart bytes from the stream's current position so the body sent
			        // next starts at the requested offset.
			        if(this.rangeStart != -1) this.cacheFile.skip(this.rangeStart);
				} else return;
				
		    	this.output.write(header.getBytes());
		    	
		    	// HeaderWrittenTask is posted on success and HeaderFailedTask on failure,
		    	// each with the connection in use (the new one for mode 0).
		    	this.owner.handler.post(new HeaderWrittenTask(this, connection));
			} catch(Exception e) {
				this.owner.handler.post(new HeaderFailedTask(this, connection));
			}
		}
	}
