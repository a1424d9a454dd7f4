package com.dortatia.musicdropnplaylite2.playlist;

import java.util.Comparator;

/**
 * Sorts album names alphabetically, ignoring case. getAlbumNames moves "---" to the end
 * afterwards.
 */
final class AlbumNameComparator implements Comparator {
	private Playlist owner;

	AlbumNameComparator(Playlist ref) {
		owner = ref;
	}

	public final int compare(Object o1, Object o2) {
		return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
