/*
 * Reacts to the events of one proxied track, keeping all request data on the shared owner. Opening
 * a stream picks the cached file or the remote source and starts the header step. Chunks then go
 * to the client, the first ones gathered into one buffer that is also read for tags. Downloaded
 * data is appended to the cache while bytesRead counts it. End of stream, errors, pause, finish
 * and failed cache writes reset the owner, release its locks and move to IdleState, and at the end
 * of a relayed stream the current song may be fetched next if it is uncached.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class ProxyStreamListener extends StreamCallback {
	
	private CacheConfig owner;
	private int bytesRead = 0;
	private int bytesWritten = 0;
	private String path;
	private boolean ready = true;
	
	ProxyStreamListener(CacheConfig owner) {
		this.owner = owner;
		this.path = this.owner.path;
	}

	@Override
	public final void onStreamOpened(final Socket socket, final InputStream input, final OutputStream output, final String url, final String path, final int rangeStart, final boolean autoPlay) {
		// The owner is reset before the new request's socket, streams and range are stored, so
		// nothing from the previous track stays.
		this.owner.reset();
    	this.owner.socket = socket;
    	this.owner.input = input;
    	this.owner.output = output;
    	this.owner.url = url;
    	this.owner.path = path;
    	this.owner.rangeStart = rangeStart;
    	this.owner.autoPlay = autoPlay;
    	
    	// The first-chunk buffer limit is 819200 bytes for .m4a and 409600 for other paths.
    	this.owner.chunkSize = this.owner.path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
    	
    	boolean cached = TrackCache.getCacheStatus(path) == CacheState.CACHED;
    	
    	//state: 0 = remote, 1 = cached
    	if(cached) {
    		try {
	    		File cacheFile = new File(CacheConfig.cacheDir+path.hashCode());
	    		this.owner.cacheStream = new FileInputStream(cacheFile);
	    		this.owner.cacheLength = cacheFile.length();
	    		// A missing cache file falls back to the remote source, state 0.
	    		this.owner.state = 1; 
    		} catch(FileNotFoundException f) { this.owner.state = 0 ; }
    	} else if(this.owner.url.equals("OFFLINE")) {
    		// An OFFLINE url with no cached copy cannot be served, so the listener goes idle
    		// without posting a header.
    		this.owner.reset();
        	this.owner.lock.releaseLocks();
        	this.owner.setState(new IdleState(this.owner));
    		return;
    	} else this.owner.state = 0;
    	
    	this.owner.setState(new ConnectState(this.owner));
    	
    	this.owner.postHeader();
	}
	
	@Override
	public final void onStreamError() {
		this.owner.reset();
    	this.owner.lock.releaseLocks();
    	this.owner.setState(new IdleState(this.owner));
	}
	
	@Override
	public final void onChunk(final int length, final byte[] chunk) {
		if(length > 0) {
    		if(this.owner.bufferStream != null) {
    			this.owner.bufferStream.write(chunk, 0, length);
    			// Chunks are collected until chunkSize is reached; then the whole buffer goes
    			// out as one chunk.
    			if(this.owner.bufferStream.size() < this.owner.chunkSize) {
    				this.owner.scheduleDisconnect(false);
    			} else {
    				// Example: with chunkSize 409600 and 8192-byte reads, the buffer goes out once
    				// it holds at least 409600 bytes, so the sent chunk can exceed chunkSize by up
    				// to one read.
    				byte[] cacheableChunk = this.owner.bufferStream.toByteArray();
    				this.owner.bufferStream = null; //dereference now
    				
    				// The buffered prefix is read for tags only for .m4a or when the request starts at
    				// byte 0 (rangeStart -1 or 0); the second argument is true only in the latter
    				// case.
    				if(this.owner.path.toLowerCase().endsWith(".m4a") || this.owner.rangeStart == -1 || this.owner.rangeStart == 0) {
    					this.owner.readMetadata(cacheableChunk, this.owner.rangeStart == -1 || this.owner.rangeStart == 0);
    				}
    				
    				this.owner.postChunk(cacheableChunk.length, cacheableChunk);
    			}
    		} else this.owner.postChunk(length, chunk);
    	} else if(length == 0) {
    		// A zero length, as left by a read timeout, schedules the next step with true instead
    		// of sending anything.
    		this.owner.scheduleDisconnect(true);
    	} else {
    		// The stream ended before chunkSize was reached, so the partial buffer is flushed
    		// here.
    		if(this.owner.bufferStream != null) {
    			byte[] cacheableChunk = this.owner.bufferStream.toByteArray();
    			this.owner.bufferStream = null; //dereference now
    			
    			if(this.owner.path.toLowerCase().endsWith(".m4a") || this.owner.rangeStart == -1 || this.owner.rangeStart == 0) {
    				this.owner.readMetadata(cacheableChunk, this.owner.rangeStart == -1 || this.owner.rangeStart == 0);
    			}
    			
    			this.owner.postChunk(cacheableChunk.length, cacheableChunk);
    		} else {
    			//mark cache as full if we read whole content
    	    	if(this.bytesRead == this.owner.contentLength) this.owner.commitCache();
    	    	
	    		// commitCache above runs only when bytesRead equals contentLength, so a partial
	    		// download is never committed.
	    		this.owner.reset();
	    		// With caching on, the current song is fetched next if it is still uncached; the
	    		// RequestState target lets SessionCallback drop the result once the state has
	    		// changed.
	    		String trackToFetch = this.owner.cacheEnabled ? LocalService.getInstance().currentSongTitle() : null;
	    		
	    		if(trackToFetch != null) {
	    			if(TrackCache.getCacheStatus(trackToFetch) == CacheState.UNCACHED) {
	    				this.owner.pendingKey = trackToFetch;
	    				RequestState request = new RequestState(this.owner);
	    				this.owner.setState(request);
	    				this.owner.fetch(trackToFetch, request);
	    			} else this.owner.setState(new IdleState(this.owner));
	    		} else this.owner.setState(new IdleState(this.owner));
    		}
    	}
	}
	
	@Override
	public final void onDataRead(final int length, final byte[] chunk, final int timeouts) {
		if(length < 0) {
			this.owner.lock.releaseLocks();
			this.owner.flushCache();
		} else if(length > 0) {
    		// Any data resets the consecutive timeout count kept in readCount.
    		this.owner.readCount = 0;
    		this.bytesRead += length;
    			// A failed cache write stops playback of this path and ends the download.
    			if(!this.owner.appendCache(chunk, length)) {
    				String path = this.owner.path;
    				this.owner.reset();
    	    		this.owner.lock.releaseLocks();
    	    		this.owner.controller.stopTrack(path);
    	    		this.owner.setState(new IdleState(this.owner));
    			} else {
    				this.owner.scheduleRead();
	    		}
    	} else {
    		// timeouts is the running count from the read worker; after more than 9 consecutive
    		// timeouts with no data the download is abandoned.
    		this.owner.readCount = timeouts;
    		if(this.owner.readCount <= 9) {
    			this.owner.scheduleRead();
    		} else {
    			//possible dead socket
    			this.owner.reset();
    			this.owner.lock.releaseLocks();
    			this.owner.setState(new IdleState(this.owner));
    		}
    	}
	}
	
	@Override
	public final void onData(final int length, final byte[] chunk) {
		if(length < 0) {
			//state: 0 = remote, 1 = cached, 2 = write
    		if(this.owner.state != 0) {
    			// At the end of the source, state 1 releases locks and flushes the cache, state 2
    			// closes the cache file and goes on reading, and state 0 does nothing here.
    			if(this.owner.state == 1) {
    				this.owner.lock.releaseLocks();
    				this.owner.flushCache();
    			} else if(this.owner.state == 2) {
    				try { this.owner.cacheStream.close(); } catch(IOException e) { }
    	    		this.owner.cacheStream = null;
	        		this.owner.scheduleRead();
    			}
    		}
		} else if(length > 0) {
    		this.bytesRead += length;
    		if(!this.owner.appendCache(chunk, length)) {
    			//writing failed, stop caching
    			String path = this.owner.path;
        		this.owner.reset();
        		this.owner.lock.releaseLocks();
        		this.owner.controller.stopTrack(path);
        		this.owner.setState(new IdleState(this.owner));
    		} else this.owner.scheduleCacheRead();
    	} else this.owner.scheduleCacheRead();
	}
	
	@Override
	public final void onPause() {
		this.owner.reset();
    	this.owner.lock.releaseLocks();
    	this.owner.setState(new IdleState(this.owner));
	}
	
	@Override
	public final void onWriteDone(int length) {
		// The written length is added to the written-byte count before the next read is requested.
		this.bytesWritten += length;
    	this.owner.scheduleDisconnect(false);
	}
	
	@Override
	public final void onFinish() {
		this.owner.reset();
    	this.owner.lock.releaseLocks();
    	this.owner.setState(new IdleState(this.owner));
	}

}
