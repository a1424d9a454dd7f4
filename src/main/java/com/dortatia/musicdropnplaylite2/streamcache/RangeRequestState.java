package com.dortatia.musicdropnplaylite2.streamcache;

import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.playlist.CacheState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * State for a ranged fetch. It counts the bytes received so that a repeated request for the same
 * url can hand them to ResumeState.
 */
public final class RangeRequestState extends StreamCallback
{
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
    // An unknown content length is -1, so such a fetch never counts as complete.
    if (length < 0)
    {
      // end of stream: complete only if everything announced arrived
      this.session.setComplete(this.bytesRead == this.session.connection.getContentLength());
      this.session.reset();
      this.session.setState(new IdleState(this.session, (byte)0));
      return;
    }
    if (length > 0)
    {
      // Any data clears the stored count from an empty read.
      this.session.lastLength = 0;
      this.bytesRead = (length + this.bytesRead);
      this.session.writeChunk(length, data);
      if (this.session.pendingWriter == null)
      {
        this.session.reset();
        this.session.setState(new IdleState(this.session, (byte)0));
        return;
      }
      this.session.continueRead();
      return;
    }
    // An empty read stores extra. A value up to 9 keeps reading, and above 9 the fetch is dropped
    // and the session goes idle.
    this.session.lastLength = extra;
    if (this.session.lastLength <= 9)
    {
      this.session.continueRead();
      return;
    }
    this.session.reset();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onFinish()
  {
    this.session.reset();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onStop()
  {
    this.session.reset();
    this.session.setState(new IdleState(this.session, (byte)0));
  }

  @Override
  public final void onStreamOpened(Socket socket, InputStream input, OutputStream output, String status, String path, int code, boolean flag)
  {
    this.session.listener.onReady();
    this.session.socket = socket;
    this.session.input = input;
    this.session.output = output;
    this.session.status = status;
    this.session.path = path;
    this.session.code = code;
    this.session.flag = flag;
    this.session.bufferSize = path.toLowerCase().endsWith(".m4a") ? 819200 : 409600;
    // repeated request for the track being fetched: resume it
    if ((status.equals(this.session.url)) && ((code == -1) || (code == 0)))
    {
      // Code -1 or 0 on the same url keeps the running fetch. No reset happens, and the byte count
      // passes to ResumeState.
      this.session.setState(new ResumeState(this.session, this.bytesRead, this.offset));
      return;
    }
    // The reset comes only after the resume check, because resuming must keep the current fetch's
    // state.
    this.session.reset();
    openSource:
    {
      if (TrackCache.getCacheStatus(path) == CacheState.CACHED)
      {
        try
        {
          File cachedFile = new File(CacheConfig.cacheDir + path.hashCode());
          this.session.cachedStream = new FileInputStream(cachedFile);
          this.session.cachedLength = cachedFile.length();
          this.session.cacheMode = 1;
          break openSource;
        }
        catch (FileNotFoundException e)
        {
          // cached copy is gone, fall back to the network
        }
      }
      else if (this.session.status.equals("OFFLINE"))
      {
        this.session.closeStream();
        this.session.listener.onCancel();
        this.session.setState(new IdleState(this.session, (byte)0));
        return;
      }
      this.session.cacheMode = 0;
    }
    this.session.setState(new ConnectState(this.session));
    this.session.startRead();
  }
}
