/*
 * Waits between streams. When caching is enabled it polls through scheduleCallback, and each
 * onIdle either prefetches the current LocalService track through a RequestState, if that track is
 * uncached, or schedules the next poll. A playback request in onStreamOpened takes the locks and
 * picks the cached file (state 1) or the network (state 0). It then moves to ConnectState.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class IdleState extends StreamCallback
{
  private CacheConfig session;

  IdleState(CacheConfig session)
  {
    this.session = session;
    // With caching disabled, no poll is scheduled, so onIdle is not started from here.
    if (this.session.cacheEnabled)
      this.session.scheduleCallback(this);
  }

  /**
   * The byte argument is ignored; this constructor only delegates.
   */
  IdleState(CacheConfig session, byte unused)
  {
    this(session);
  }

  /**
   * Nothing is held while idle, so finishing does nothing.
   */
  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void onIdle()
  {
    LocalService service = LocalService.getInstance();
    if (service != null)
    {
      String title = service.currentSongTitle();
      // prefetch the current track if it isn't cached yet
      if ((title != null) && (TrackCache.getCacheStatus(title) == CacheState.UNCACHED))
      {
        // The key is recorded and the RequestState installed before fetch, so fetch's reply
        // reaches that state.
        this.session.pendingKey = title;
        RequestState request = new RequestState(this.session);
        this.session.setState(request);
        this.session.fetch(title, request);
        return;
      }
      // A missing title, or a track that is not UNCACHED, just waits for the next poll.
      this.session.scheduleCallback(this);
      return;
    }
    this.session.scheduleCallback(this);
  }

  @Override
  public final void onStreamOpened(Socket socket, InputStream input, OutputStream output, String url, String path, int rangeStart, boolean autoPlay)
  {
    this.session.lock.acquireLocks();
    // reset() drops the old stream, and setAutoPlayFor hands the flag on before a source
    // is chosen.
    this.session.reset();
    this.session.socket = socket;
    this.session.input = input;
    this.session.output = output;
    this.session.url = url;
    this.session.path = path;
    this.session.rangeStart = rangeStart;
    this.session.autoPlay = autoPlay;
    this.session.chunkSize = path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
    this.session.controller.setAutoPlayFor(this.session.autoPlay, this.session.path);
    openSource:
    {
      if (TrackCache.getCacheStatus(path) == CacheState.CACHED)
      {
        try
        {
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
        // Offline with no cache: the locks are released and the call returns without changing
        // state, so this IdleState stays current.
        this.session.reset();
        this.session.lock.releaseLocks();
        return;
      }
      this.session.state = 0;
    }
    this.session.setState(new ConnectState(this.session));
    this.session.postHeader();
  }
}
