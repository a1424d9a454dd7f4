/*
 * Saves the playlist to, and reads a table of track info from, files in the app's private files
 * directory using Java object streams. Both files begin with the same magic int and version 1; any
 * other header makes the reader return null without reading the body. Every method runs under one
 * static lock, so loads and saves from different threads never overlap. I/O errors are caught and
 * dropped: a load returns whatever it had assigned when the error hit, and a save that fails
 * midway leaves a partly written file.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.content.Context;

import com.dortatia.musicdropnplaylite2.service.TrackInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class PlaylistCacheFile
{
    /**
     * One monitor for all three methods, so even a playlist save and an info load wait for each
     * other.
     */
    private static final Object lock = new Object();

    public static Playlist loadPlaylist(Context applicationContext)
    {
        Playlist playlist = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        synchronized (lock)
        {
            File file = new File(applicationContext.getFilesDir(), "playlsit_cache_lite.dat");
            // Checking existence first makes a missing file return null instead of throwing from
            // openFileInput.
            if (file.exists())
            {
                try
                {
                    fis = applicationContext.openFileInput("playlsit_cache_lite.dat");
                    is = new ObjectInputStream(fis);
                    // file header: magic number and format version
                    int magic = is.readInt();
                    int version = is.readInt();
                    if (magic == -18612509 && version == 1)
                    {
                        // readFrom has to consume exactly what writeTo wrote, or the trailing int
                        // read next is misaligned.
                        playlist = Playlist.readFrom(is);
                        if (playlist != null)
                        {
                            // stored checksum is read but not compared
                            is.readInt();
                            playlist.hashCode();
                        }
                    }
                }
                catch (Exception ex)
                {
                }
                finally
                {
                    // Closing the ObjectInputStream also closes fis; fis is closed on its own only
                    // when the ObjectInputStream constructor threw, for example on a corrupt
                    // stream header.
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException ex)
                        {
                        }
                    }
                    else if (fis != null)
                    {
                        try
                        {
                            fis.close();
                        }
                        catch (IOException ex)
                        {
                        }
                    }
                }
            }
        }
        return playlist;
    }

    public static void savePlaylist(Context applicationContext, Playlist playlist)
    {
        synchronized (lock)
        {
            // A null playlist returns before the file is opened, so the existing file is left
            // unchanged.
            if (playlist == null)
                return;
            FileOutputStream fos = null;
            ObjectOutputStream os = null;
            try
            {
                // MODE_PRIVATE replaces any existing contents with what follows.
                fos = applicationContext.openFileOutput("playlsit_cache_lite.dat", Context.MODE_PRIVATE);
                os = new ObjectOutputStream(fos);
                // Write order must mirror the reads in loadPlaylist: magic, version, playlist
                // body, then the playlist's hashCode.
                os.writeInt(-18612509);
                os.writeInt(1);
                playlist.writeTo(os);
                os.writeInt(playlist.hashCode());
            }
            catch (IOException ex)
            {
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }
                else if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }
            }
        }
    }

    /**
     * Returns a raw map from track key to TrackInfo, or null when the file is missing or its
     * header does not match.
     */
    public static Map loadInfoList(Context context)
    {
        Map infos = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        synchronized (lock)
        {
            File file = new File(context.getFilesDir(), "infolist_cache.dat");
            if (file.exists())
            {
                try
                {
                    fis = context.openFileInput("infolist_cache.dat");
                    is = new ObjectInputStream(fis);
                    int magic = is.readInt();
                    int version = is.readInt();
                    if (magic == -18612509 && version == 1)
                    {
                        // The map exists before the size check, so a count of 0 or less returns an
                        // empty map rather than null, and an error partway through returns the
                        // entries read so far.
                        infos = new HashMap();
                        int size = is.readInt();
                        if (size <= 0)
                            throw new Exception("size of the infolist is 0");
                        for (int i = 0; i < size; i++)
                        {
                            // Each entry is five UTF strings in a fixed order, and the first one
                            // becomes the map key.
                            String key = is.readUTF();
                            String title = is.readUTF();
                            String artist = is.readUTF();
                            String album = is.readUTF();
                            String path = is.readUTF();
                            TrackInfo trackinfo = new TrackInfo(key, title, artist, album);
                            // A repeated key replaces the earlier entry.
                            infos.put(key, trackinfo);
                        }
                    }
                }
                catch (Exception ex)
                {
                }
                finally
                {
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException ex)
                        {
                        }
                    }
                    else if (fis != null)
                    {
                        try
                        {
                            fis.close();
                        }
                        catch (IOException ex)
                        {
                        }
                    }
                }
            }
        }
        return infos;
    }
}
