/*
 * Downloads the remaining bytes of a prefetched track into the cache writer. Each onChunkRead
 * either writes data and asks for the next chunk, retries after an empty read, or ends the fetch.
 * Ending the fetch means resetConnection and a new IdleState, and onFinish and onStop end it the
 * same way. A playback request for the url being fetched hands over to ResumeState; any other
 * request drops the fetch and picks a source.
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

public final class RangeRequestState extends StreamCallback
{
  /**
   * Bytes written for this fetch. The count is compared with the content length at the end and
   * passed on to ResumeState.
   */
  private int bytesRead = 0;
  private int offset = 0;
  private CacheConfig session;

  RangeRequestState(CacheConfig session)
  {
    this.session = session;
  }

  @Override
  public final void onChunkRead(int length, byte[] data, int extra)
  {
    // A negative length ends the stream. Example: a content length of 500000 with chunks of 300000
    // and 200000 gives bytesRead 500000, so the writer commits as complete. An unknown length of
    // -1 never matches.
    if (length < 0)
    {
      // end of stream: complete only if everything announced arrived
      this.session.commitWriter(this.bytesRead == this.session.pendingConnection.getContentLength());
      this.session.resetConnection();
      this.session.setState(new IdleState(this.session, (byte)0));
      return;
    }
    if (length > 0)
    {
      // Any data resets pendingOffset to 0 before the bytes are counted and written.
      this.session.pendingOffset = 0;
      this.bytesRead = (length + this.bytesRead);
      this.session.writeChunk(length, data);
      // If writeChunk leaves no writer, nothing more can be stored, so the fetch ends here.
      if (this.session.writer == null)
      {
        this.session.resetConnection();
        this.session.setState(new IdleState(this.session, (byte)0));
        return;
      }
      this.session.scheduleChunk();
      return;
    }
    // A zero-length read stores extra in pendingOffset. Values up to 9 ask for another chunk, and
    // 10 or more end the fetch.
    this.session.pendingOffset = extra;
    if (this.session.pendingOffset <= 9)
    {
      this.session.scheduleChunk();
      return;
    }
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
  public final void onStop()
  {
    this.session.resetConnection();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onStreamOpened(Socket socket, InputStream input, OutputStream output, String url, String path, int rangeStart, boolean autoPlay)
  {
    this.session.lock.acquireLocks();
    this.session.socket = socket;
    this.session.input = input;
    this.session.output = output;
    this.session.url = url;
    this.session.path = path;
    this.session.rangeStart = rangeStart;
    this.session.autoPlay = autoPlay;
    this.session.chunkSize = path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
    // repeated request for the track being fetched: resume it
    if ((url.equals(this.session.pendingUrl)) && ((rangeStart == -1) || (rangeStart == 0)))
    {
      // Range start -1 or 0 on the same url keeps the running fetch. No reset happens, and the byte count
      // passes to ResumeState.
      this.session.setState(new ResumeState(this.session, this.bytesRead, this.offset));
      return;
    }
    // Any other request abandons the running fetch before a source is chosen.
    this.session.resetConnection();
    openSource:
    {
      // A cached file gives state 1. A missing file or an uncached online track gives state 0, and
      // an uncached OFFLINE request releases the locks and goes idle.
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
