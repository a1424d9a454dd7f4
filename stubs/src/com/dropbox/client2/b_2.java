// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2;

import java.util.List;

/**
 * The metadata of one Dropbox file or folder, as DropboxAPI.a(path) returns it.
 */
public final class b_2 {
    /** Size in bytes. */
    public long a;
    /** Icon name: "folder" for folders. */
    public String b;
    /** Whether this is a folder. */
    public boolean c;
    /** Dropbox path such as "/Rock/song.mp3"; the root is "/". */
    public String d;
    /** Size as text, such as "41.2 KB". */
    public String e;
    /** The children of a listed folder, otherwise null. */
    public List<b_2> f;
    private String label;

    /**
     * path may be null; the caller then sets d itself.
     */
    public b_2(String path) {
        this.d = path;
    }

    /**
     * The file name, the part of d after the last slash ("" for the root).
     */
    public String a() {
        return d.substring(d.lastIndexOf('/') + 1);
    }

    /**
     * The parent folder's path up to and including the last slash, e.g. "/Rock/" for
     * "/Rock/Live/song.mp3"; "" for the root.
     */
    public String b() {
        if (d.equals("/")) {
            return "";
        }
        return d.substring(0, d.lastIndexOf('/') + 1);
    }

    /**
     * Sets the text shown for this entry instead of its file name.
     */
    public void a(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label != null ? label : a();
    }
}
