/*
 * Waits for the reply to a prefetch lookup started from IdleState. onRequest moves to InitialState
 * before posting the request, so the request's results reach that state. onCancel and onFinish
 * drop the connection and go idle. A playback request takes priority: onStreamOpened takes the
 * locks, drops the pending connection and picks a source as IdleState does.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class RequestState extends StreamCallback
{
  private CacheConfig session;

  RequestState(CacheConfig session)
  {
    this.session = session;
  }

  @Override
  public final void onCancel()
  {
    this.session.resetConnection();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onFinish()
  {
    this.session.resetConnection();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onRequest(String url)
  {
    // pendingUrl is what RangeRequestState later compares with a playback url to resume the same
    // fetch.
    this.session.pendingUrl = url;
    InitialState fetch = new InitialState(this.session);
    this.session.setState(fetch);
    this.session.postRequest(url, fetch);
  }

  @Override
  public final void onStreamOpened(Socket socket, InputStream input, OutputStream output, String url, String path, int rangeStart, boolean autoPlay)
  {
    this.session.lock.acquireLocks();
    // The prefetch connection is dropped before the new stream's fields are stored.
    this.session.resetConnection();
    this.session.socket = socket;
    this.session.input = input;
    this.session.output = output;
    this.session.url = url;
    this.session.path = path;
    this.session.rangeStart = rangeStart;
    this.session.autoPlay = autoPlay;
    this.session.chunkSize = path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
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
        // An uncached track cannot be played offline, so the locks taken above are released and
        // the session goes idle.
        this.session.reset();
        this.session.lock.releaseLocks();
        this.session.setState(new IdleState(this.session, (byte)0));
        return;
      }
      this.session.state = 0;
    }
    this.session.setState(new ConnectState(this.session));
    this.session.postHeader();
  }
}
