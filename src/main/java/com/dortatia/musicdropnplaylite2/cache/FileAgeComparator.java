/*
 * Orders files newest first by last-modified time.
 */
package com.dortatia.musicdropnplaylite2.cache;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
    private TrackCache owner;

    FileAgeComparator(TrackCache ref){
        owner = ref;
    }

    public final int compare(Object o1, Object o2) {
        File f1 = (File)o1;
        File f2 = (File)o2;
        // Comparing f2 to f1 reverses the order: with f1 at 100 and f2 at 200 the result is
        // positive, so f2 comes first.
        return new Long(f2.lastModified()).compareTo(f1.lastModified());
    }

}
