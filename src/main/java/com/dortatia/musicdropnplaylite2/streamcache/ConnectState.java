/*
 * Handles the step after a source is chosen. postHeader is sent while this state is current, so
 * the header results arrive here as onReady or onStreamError. onReady opens the cache, starts
 * reading from the network (state 0) or from the cached file (states 1 and 2), and moves to
 * ProxyStreamListener. A new onStreamOpened starts the choice again for the new request.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * State between choosing a source and streaming. onStreamError and onFinish both close the stream,
 * report a cancel and go idle.
 */
public final class ConnectState extends StreamCallback
{
  private CacheConfig session;

  ConnectState(CacheConfig session)
  {
    this.session = session;
  }

  @Override
  public final void onStreamError()
  {
    this.session.reset();
    this.session.lock.releaseLocks();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onFinish()
  {
    this.session.reset();
    this.session.lock.releaseLocks();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onReady()
  {
    // When initCache fails the request cannot be served, so the track is stopped and the session
    // goes idle with its locks released.
    if (!this.session.initCache())
    {
      // The path is saved before reset so that stopTrack afterwards still has it.
      String path = this.session.path;
      this.session.reset();
      this.session.lock.releaseLocks();
      this.session.controller.stopTrack(path);
      this.session.setState(new IdleState(this.session, (byte)0));
      return;
    }
    if (this.session.state == 0)
      this.session.scheduleRead();
    else if (this.session.state == 1)
      this.session.scheduleCacheRead();
    else if (this.session.state == 2)
      this.session.scheduleCacheRead();
    this.session.bufferStream = new ByteArrayOutputStream();
    this.session.scheduleDisconnect(true);
    this.session.setState(new ProxyStreamListener(this.session));
  }

  @Override
  public final void onStreamOpened(Socket socket, InputStream input, OutputStream output, String url, String path, int rangeStart, boolean autoPlay)
  {
    this.session.reset();
    this.session.socket = socket;
    this.session.input = input;
    this.session.output = output;
    this.session.url = url;
    this.session.path = path;
    this.session.rangeStart = rangeStart;
    this.session.autoPlay = autoPlay;
    // Chunk size is 819200 bytes for paths ending in .m4a, in any case, and 409600 otherwise.
    this.session.chunkSize = path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
    openSource:
    {
      if (TrackCache.getCacheStatus(path) == CacheState.CACHED)
      {
        try
        {
          // The cached copy is named after the path's hashCode inside cacheDir.
          File cachedFile = new File(CacheConfig.cacheDir + path.hashCode());
          this.session.cacheStream = new FileInputStream(cachedFile);
          this.session.cacheLength = cachedFile.length();
          this.session.state = 1;
          break openSource;
        }
        catch (FileNotFoundException e)
        {
          // cached copy is gone, fall back to the network
        }
      }
      else if (this.session.url.equals("OFFLINE"))
      {
        // An uncached track cannot be fetched offline, so the request is abandoned.
        this.session.reset();
        this.session.lock.releaseLocks();
        this.session.setState(new IdleState(this.session, (byte)0));
        return;
      }
      // Reached for an uncached track with a real url, or when the cached file was missing; in the
      // second case the OFFLINE check is skipped.
      this.session.state = 0;
    }
    // The state is set before postHeader so that the header task's result reaches a ConnectState.
    this.session.setState(new ConnectState(this.session));
    this.session.postHeader();
  }
}
