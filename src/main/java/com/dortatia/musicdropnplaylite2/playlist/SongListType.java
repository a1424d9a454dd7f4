package com.dortatia.musicdropnplaylite2.playlist;

/**
 * The <code>SongListType</code> designates different list types for a
 * {@link Playlist}.
 */
public enum SongListType {
	/**
	 * The two song-list types narrow the shown list to one artist or album.
	 */
	WHOLE_SONG_LIST, ARTIST_LIST, ALBUM_LIST, ARTIST_SONG_LIST, ALBUM_SONG_LIST;
}
