/*
 * Keeps a growing cache file. append adds bytes at writePos, and read returns the bytes between
 * readPos and writePos in pieces of at most 102400. After markComplete, an empty read returns -1,
 * so a reader can tell waiting apart from the end.
 */
package com.dortatia.musicdropnplaylite2.streamcache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CacheFile
{
  private boolean finished = false;
  private boolean readOnly;
  private final RandomAccessFile file;
  private int readPos;
  private int startPos;
  private int writePos;

  public CacheFile(String path, int position)
    throws IOException
  {
    // Any old file at the path is deleted so the cache starts empty, and mode "rws" writes each
    // change through to storage.
    File existing = new File(path);
    if (existing.exists())
      existing.delete();
    this.readOnly = false;
    this.file = new RandomAccessFile(path, "rws");
    this.readPos = position;
    this.startPos = position;
    // readOnly was just set to false, so writePos always starts at 0 while readPos starts at
    // position.
    this.writePos = this.readOnly ? (int)this.file.length() : 0;
  }

  public final void append(byte[] data, int length)
    throws IOException
  {
    if (!this.readOnly)
    {
      this.file.seek(this.writePos);
      this.file.write(data, 0, length);
      this.writePos = (length + this.writePos);
    }
  }

  public final void close()
    throws IOException
  {
    this.file.close();
  }

  public final void markComplete()
  {
    this.finished = true;
  }

  public final int read(byte[] buffer)
    throws IOException
  {
    int count = 0;
    int length = 102400;
    // Example: with 150000 bytes available, reads return 102400, then 47600, then 0. The buffer
    // must have room for 102400 bytes.
    int available = this.writePos - this.readPos;
    if (available <= 102400)
      length = available;
    if (length > 0)
    {
      this.file.seek(this.readPos);
      count = this.file.read(buffer, 0, length);
      if (count != length)
        throw new IOException("ret != realLength");
      this.readPos = (length + this.readPos);
    }
    else if (this.finished)
      count = -1;
    return count;
  }
}
