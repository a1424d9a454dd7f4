/*
 * Base for the session states. Every event has an empty default, so a state overrides only the
 * events it handles and the rest are ignored.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

public abstract class StreamCallback
{
    public void onStreamError()
    {
    }

    public void onData(int length, byte[] data)
    {
    }

    public void onDataRead(int length, byte[] data, int extra)
    {
    }

    public void onRequest(String url)
    {
    }

    public void onStreamOpened(Socket socket, InputStream input, OutputStream output, String url, String path, int rangeStart, boolean autoPlay)
    {
    }

    public void onConnection(URLConnection connection)
    {
    }

    public void onReady()
    {
    }

    public void onChunk(int length, byte[] data)
    {
    }

    /**
     * Tasks pass null data when length is not positive. RangeRequestState treats a negative length
     * as the end of the stream and reads extra after a zero-length read.
     */
    public void onChunkRead(int length, byte[] data, int extra)
    {
    }

    public void onCancel()
    {
    }

    public void onStop()
    {
    }

    public void onPause()
    {
    }

    public void onIdle()
    {
    }

    public void onFinish()
    {
    }

    public void onWriteDone(int length)
    {
    }
}
