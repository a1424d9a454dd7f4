package com.dortatia.musicdropnplaylite2.playlist;

import java.util.Comparator;

/**
 * Sorts artist names alphabetically, ignoring case. getArtistNames moves "---" to the end
 * afterwards.
 */
final class ArtistNameComparator implements Comparator {
	private Playlist owner;

	ArtistNameComparator(Playlist ref) {
		owner = ref;
	}

	public final int compare(Object o1, Object o2) {
		return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
