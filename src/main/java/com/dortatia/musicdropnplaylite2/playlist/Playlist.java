package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The {@code Playlist} represents a list of {@link Song} objects, indexed
 * by key, artist and album.
 */
public class Playlist {
	
	/**
	 * Maps song keys to {@link Song} objects. 
	 */
	private final HashMap songsById = new HashMap();
	
	/**
	 * Contains the songs of the current list.
	 */
	private ArrayList currentSongs = new ArrayList();
	
	/**
	 * Holds the whole song list while an artist or album song list is shown.
	 */
	private final ArrayList allSongs = new ArrayList();
	
	/**
	 * For shuffling.
	 */
	private final ArrayList playOrder = new ArrayList();
	
	/**
	 * The song that is currently playing.
	 */
	private Song currentSong = null;
	
	/**
	 * Maps artist names to a list of songs by the particular artist.
	 */
	private final HashMap songsByArtist = new HashMap();

	/**
	 * Maps album names to a list of songs from the particular album.
	 */
	private final HashMap songsByAlbum = new HashMap();
	
	/**
	 * The name of the currently selected artist.
	 */
	private String currentArtist;
	
	/**
	 * The name of the currently selected album. 
	 */
	private String currentAlbum;
	
	/**
	 * The type of the current list.
	 */
	private SongListType listType = SongListType.WHOLE_SONG_LIST;
	
	/**
	 * The current index.
	 */
	private int currentIndex = 0;
	
	private static byte[] padBytes = new byte[] {
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
		(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff
	};
	
	private static String padString = new String(padBytes);
	
	/**
	 * Reads the layout writeTo produces, in the same order: all songs, then key lists for current
	 * songs, all songs and play order, then artist and album groups. Songs come first because
	 * every later key is looked up in songsById.
	 */
	protected static Playlist readFrom(ObjectInputStream in) throws IOException {
		Playlist list = new Playlist();
		int listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			Song song = Song.readFrom(in);
			list.songsById.put(song.getKey(), song);
		}
		listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			String key = in.readUTF();
			Song song = (Song)list.songsById.get(key);
			list.currentSongs.add(song);
		}
		listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			String key = in.readUTF();
			Song song = (Song)list.songsById.get(key);
			list.allSongs.add(song);
		}
		listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			String key = in.readUTF();
			Song song = (Song)list.songsById.get(key);
			list.playOrder.add(song);
		}
		listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			// Each group entry holds its song count before its name, matching writeTo.
			int songCount = in.readInt();
			String artist = in.readUTF();
			List artistSongs = new ArrayList();
			for (int s = 0; s < songCount; s++) {
				String key = in.readUTF();
				Song song = (Song)list.songsById.get(key);
				artistSongs.add(song);
			}
			list.songsByArtist.put(artist, artistSongs);
		}
		listCount = in.readInt();
		for (int i = 0; i < listCount; i++) {
			int songCount = in.readInt();
			String album = in.readUTF();
			List albumSongs = new ArrayList();
			for (int s = 0; s < songCount; s++) {
				String key = in.readUTF();
				Song song = (Song)list.songsById.get(key);
				albumSongs.add(song);
			}
			list.songsByAlbum.put(album, albumSongs);
		}
		return list;
	}
	
	/**
	 * Returns 0 for an artist with no group.
	 */
	public synchronized int countByArtist(String artist) {
		return songsByArtist.containsKey(artist) ? ((List)songsByArtist.get(artist)).size() : 0;
	}
	
	public synchronized SongListType getListType() {
		return listType;
	}
	
	/**
	 * Returns the song at the specified position of the current list.
	 *  
	 * @param index The song index, starting with zero.
	 * @return The {@link Song} at the specified index.
	 */
	public synchronized Song getSongAt(int index) {
		return (Song)currentSongs.get(index);
	}
	
	/**
	 * Returns the next (or previous) song to play relative to the
	 * current song, wrapping around the list. If auto play is off,
	 * only a cached song is returned.
	 *  
	 * @return The sibling song, or {@code null} if there is no current song or no fitting song.
	 */
	public synchronized Song getSiblingSong(boolean next) {
		if (currentSong == null) {
			return null;
		}

		int shuffleMode = LocalService.getInstance().settingsStore.getShuffleOption().getValue();
		boolean autoPlay = LocalService.getInstance().isAutoPlayOn();
		// Shuffle mode 0 walks the play order list
		ArrayList list = shuffleMode == 0 ? playOrder : currentSongs;
		if (list.size() == 0) {
			return null;
		}
		Song song;
		if (!autoPlay) {
			int index = list.indexOf(currentSong);
			
			// Steps i from 1 to size, so every entry is tried once and the current song last. With
			// size 4 and index 2, next checks 3, 0, 1, 2; adding size before subtracting keeps the
			// previous-direction operand non-negative.
			for (int i = 1; i < list.size() + 1; i++) {
				song = (Song)list.get((next ?
						(index + i) : list.size() + index - i) % list.size());
				if (song.isCached()) {
					return song;
				}
			}
			return null;
		} else {
			int i = list.indexOf(currentSong);
			// Wraps both ways: with size 5, previous from 0 is (0 + 5 - 1) % 5 = 4, and next from
			// 4 is 0.
			song = (Song)list.get((next ? (i + 1) : (i + list.size() - 1)) % list.size());
		}
		return song;
	}

	public synchronized void setListType(SongListType newType, String artist, String album, Song selectedItem) {
		// Entering WHOLE_SONG_LIST, or leaving an artist or album song list for a group list,
		// restores the saved whole list and rebuilds the play order from it. Other moves into a
		// group list only change listType.
		if (newType == SongListType.WHOLE_SONG_LIST ||
				(listType == SongListType.ARTIST_SONG_LIST && newType == SongListType.ARTIST_LIST) ||
				(listType == SongListType.ARTIST_SONG_LIST && newType == SongListType.ALBUM_LIST) ||
				(listType == SongListType.ALBUM_SONG_LIST && newType == SongListType.ALBUM_LIST) ||
				(listType == SongListType.ALBUM_SONG_LIST && newType == SongListType.ARTIST_LIST)) {
			currentSongs.clear();
			currentSongs.addAll(allSongs);
			playOrder.clear();
			playOrder.addAll(currentSongs);
			shuffle();
			
			// Cycle through to try to set the current song
			if (selectedItem != null) {
				// currentIndex is the position in whichever list the shuffle mode walks; with
				// several equal songs the last match wins.
				ArrayList list = LocalService.getInstance().settingsStore.getShuffleOption().getValue() == 0 ? playOrder : currentSongs;
				Iterator i = list.iterator();
				while (i.hasNext()) {
					Song song = (Song)i.next();
					if (song.equals(selectedItem)) {
						currentSong = song; 
						currentIndex = list.indexOf(song);
					}
				}
			}
		} else if (newType == SongListType.ARTIST_SONG_LIST) {
			assert artist != null;
			currentArtist = artist;
			// allSongs must take the current list before currentSongs is replaced, so leaving the
			// song list can restore it.
			allSongs.clear();
			allSongs.addAll(currentSongs);
			// Copies the group, so edits to currentSongs do not touch the artist index.
			currentSongs = new ArrayList((Collection<? extends Song>)songsByArtist.get(currentArtist));
			playOrder.clear();
			playOrder.addAll(currentSongs);
			shuffle();
		} else if (newType == SongListType.ALBUM_SONG_LIST) {
			assert album != null;
			currentAlbum = album;
			allSongs.clear();
			allSongs.addAll(currentSongs);
			currentSongs = new ArrayList((Collection<? extends Song>)songsByAlbum.get(currentAlbum));
			playOrder.clear();
			playOrder.addAll(currentSongs);
			shuffle();
		}
		listType = newType;
	}
	
	/**
	 * Files the song under its current artist and album. Only the "---" group is pruned; a song
	 * indexed under another old name stays there.
	 */
	public synchronized void indexSong(Song song) {
		String artist = song.getArtist();
		if (!songsByArtist.containsKey(artist)) {
			List artistSongs = new ArrayList();
			artistSongs.add(song);
			songsByArtist.put(artist, artistSongs);
			((List)songsByArtist.get("---")).remove(song);
		} else {
			List artistSongs = (List)songsByArtist.get(artist);
			if (!artistSongs.contains(song)) {
				artistSongs.add(song);
				((List)songsByArtist.get("---")).remove(song);
			}
		}
		// Updated album index
		String album = song.getAlbum();
		if (!songsByAlbum.containsKey(album)) {
			List albumSongs = new ArrayList();
			albumSongs.add(song);
			songsByAlbum.put(album, albumSongs);
			((List)songsByAlbum.get("---")).remove(song);
		} else {
			List albumSongs = (List)songsByAlbum.get(album);
			if (!albumSongs.contains(song)) {
				albumSongs.add(song);
				((List)songsByAlbum.get("---")).remove(song);
			}
		}
	}
	
	/**
	 * Layout read back by readFrom. Songs are written in HashMap order, while every list keeps its
	 * order as keys.
	 */
	protected synchronized void writeTo(ObjectOutputStream out) throws IOException {
		out.writeInt(songsById.size());
		Iterator i = songsById.values().iterator();
		while (i.hasNext()) {
			Song song = (Song)i.next();
			song.writeTo(out);
		}
		out.writeInt(currentSongs.size());
		i = currentSongs.iterator();
		while (i.hasNext()) {
			Song song = (Song)i.next();
			out.writeUTF(song.getKey());			
		}
		out.writeInt(allSongs.size());
		i = allSongs.iterator();
		while (i.hasNext()) {
			Song song = (Song)i.next();
			out.writeUTF(song.getKey());			
		}
		out.writeInt(playOrder.size());
		i = playOrder.iterator();
		while (i.hasNext()) {
			Song song = (Song)i.next();
			out.writeUTF(song.getKey());			
		}
		out.writeInt(songsByArtist.size());
		i = songsByArtist.keySet().iterator();
		while (i.hasNext()) {
			String artist = (String)i.next();
			List songs = (List)songsByArtist.get(artist);
			out.writeInt(songs.size());
			out.writeUTF(artist);
			Iterator j = songs.iterator();
			while (j.hasNext()) {
				Song song = (Song)j.next();
				out.writeUTF(song.getKey());			
			}
		}
		out.writeInt(songsByAlbum.size());
		i = songsByAlbum.keySet().iterator();
		while (i.hasNext()) {
			String album = (String)i.next();
			List songs = (List)songsByAlbum.get(album);
			out.writeInt(songs.size());
			out.writeUTF(album);
			Iterator j = songs.iterator();
			while (j.hasNext()) {
				Song song = (Song)j.next();
				out.writeUTF(song.getKey());			
			}
		}
	}
	
	public synchronized int countByAlbum(String album) {
		return songsByAlbum.containsKey(album) ? ((List)songsByAlbum.get(album)).size() : 0;
	}
	
	/**
	 * Returns the sorted artist names. The unknown artist entry is moved
	 * to the end, or left out if it has no songs.
	 * 
	 * @return The sorted artist names.
	 */
	public synchronized List getArtistNames() {
		// artistNames is sorted and edited while the unsorted copy is walked, so the loop is not
		// disturbed.
		List list = new ArrayList(songsByArtist.keySet());
		List artistNames = new ArrayList(list);
		Collections.sort(artistNames, String.CASE_INSENSITIVE_ORDER);
		Iterator i = list.iterator();
		while (i.hasNext()) {
			String artist = (String)i.next();
			// Remove and re-add unknown artist entry at end of list
			if (artist.equals("---")) {
				artistNames.remove(artist);
				if (((ArrayList)songsByArtist.get(artist)).size() > 0) {
					artistNames.add(artist);
				}
				break;
			}
		}
		return artistNames;
	}
	
	public synchronized void setIndex(int index) {
		currentIndex = index;
	}
	
	/**
	 * Fills a "---" artist, album or display name from the playlist cache and marks the song
	 * checked, even when its key is already present. A key already in songsById adds nothing else.
	 */
	public synchronized void addSong(Song song) {
		// First check for playlist cache
		Map playlistCache = LocalService.getInstance().playlistCache;
		if (playlistCache.containsKey(song.getKey())) {
			if (song.getArtist().equals("---") || song.getAlbum().equals("---")
					|| song.getDisplayName().equals("---")) {
				TrackInfo track = (TrackInfo)playlistCache.get(song.getKey());
				if (song.getArtist().equals("---")) {
					song.setArtist(track.artist);
				}
				if (song.getAlbum().equals("---")) {
					song.setAlbum(track.album);
				}
				if (song.getDisplayName().equals("---")) {
					song.setDisplayName(track.title);
				}
				song.markChecked();
			}
		}

		if (!songsById.containsKey(song.getKey())) {
			playOrder.add(song);
			// Every add reshuffles the whole play order, so the earlier order is lost.
			shuffle();
			currentSongs.add(song);
			allSongs.add(song);
			songsById.put(song.getKey(), song);

				// Add to artist index
				String artist = song.getArtist();
				if (!songsByArtist.containsKey(artist)) {
					List artistSongs = new ArrayList();
					artistSongs.add(song);
					songsByArtist.put(artist, artistSongs);
				} else {
					List artistSongs = (List)songsByArtist.get(artist);
					if (!artistSongs.contains(song)) {
						artistSongs.add(song);
					}
				}
				// Updated album index
				String album = song.getAlbum();
				if (!songsByAlbum.containsKey(album)) {
					List albumSongs = new ArrayList();
					albumSongs.add(song);
					songsByAlbum.put(album, albumSongs);
				} else {
					List albumSongs = (List)songsByAlbum.get(album);
					if (!albumSongs.contains(song)) {
						albumSongs.add(song);
					}
				}
			}
	}
	
	/**
	 * Searches only the current list, so a song outside the shown artist or album gives null.
	 */
	public synchronized Song findSongById(String id) {
		Song song;
		Iterator i = currentSongs.iterator();
		while (i.hasNext()) {
			song = (Song)i.next();
			if (song.getKey().equals(id)) {
				return song;
			}
		}
		return null;
	}

	public synchronized List getAlbumNames() {
		List list = new ArrayList(songsByAlbum.keySet());
		List albumNames = new ArrayList(list);
		Collections.sort(albumNames, String.CASE_INSENSITIVE_ORDER);
		Iterator i = list.iterator();
		while (i.hasNext()) {
			String album = (String)i.next();
			// Remove and re-add unknown album entry at end of list
			if (album.equals("---")) {
				albumNames.remove(album);
				if (((ArrayList)songsByAlbum.get(album)).size() > 0) {
					albumNames.add(album);
				}
				break;
			}
		}
		return albumNames;
	}
	
	/**
	 * Resets currentIndex to 0 whatever the song's position.
	 */
	public synchronized void setCurrentSong(Song song) {
		currentSong = song;
		currentIndex = 0;
	}
	
	public synchronized int getIndex() {
		return currentIndex;
	}
	
	public synchronized int indexOfSong(Song song) {
		return currentSongs.indexOf(song);
	}
	
	/**
	 * Retrieves the current song.
	 * 
	 * @return The current song, or {@code null} if none is set.
	 */
	public synchronized Song getCurrentSong() {
		return currentSong;
	}
	
	/**
	 * Removes all references to the song from the entire playlist.
	 * 
	 * @param song The song to remove.
	 */
	public synchronized void removeSong(Song song) {
		// Removal from each list is by equals and takes only the first match.
		playOrder.remove(song);
		currentSongs.remove(song);
		allSongs.remove(song);
		songsById.remove(song.getKey());

		// Remove from artist index
		String artist = song.getArtist();
		if (songsByArtist.containsKey(artist)) {
			List artistSongs = (List)songsByArtist.get(artist);
			if (artistSongs.contains(song)) {
				artistSongs.remove(song);
			}
			// An emptied group is dropped from the index.
			if (artistSongs.size() == 0) {
				songsByArtist.remove(artist);
			}
		} else {
			// Fall back to scanning all artist lists if the artist
			// is not in the index
			Iterator i = songsByArtist.values().iterator();
			while (i.hasNext()) {
				List artistSongs = (List)i.next();
				if (artistSongs.contains(song)) {
					artistSongs.remove(song);
				}
			}
			// Keys are copied into a TreeSet so groups can be removed from the map during
			// iteration without a ConcurrentModificationException.
			TreeSet artistSet = new TreeSet();
			artistSet.addAll(songsByArtist.keySet());
			i = artistSet.iterator();
			while (i.hasNext()) {
				artist = (String)i.next();
				if (((List)songsByArtist.get(artist)).size() == 0) {
					songsByArtist.remove(artist);
				}
			}
		}
		// Remove from album index
		String album = song.getAlbum();
		if (songsByAlbum.containsKey(album)) {
			List albumSongs = (List)songsByAlbum.get(album);
			if (albumSongs.contains(song)) {
				albumSongs.remove(song);
			}
			if (albumSongs.size() == 0) {
				songsByAlbum.remove(album);
			}
		} else {
			// Fall back to scanning all album lists if the album
			// is not in the index
			Iterator i = songsByAlbum.values().iterator();
			while (i.hasNext()) {
				List albumSongs = (List)i.next();
				if (albumSongs.contains(song)) {
					albumSongs.remove(song);
				}
			}
			TreeSet albumSet = new TreeSet();
			albumSet.addAll(songsByAlbum.keySet());
			i = albumSet.iterator();
			while (i.hasNext()) {
				album = (String)i.next();
				if (((List)songsByAlbum.get(album)).size() == 0) {
					songsByAlbum.remove(album);
				}
			}
		}
	}
	
	public synchronized int getCurrentIndex() {
		// -1 when no song is current; otherwise the position in currentSongs, not in the play
		// order.
		return currentSong == null ? -1 : indexOfSong(currentSong);
	}

	/**
	 *  Gets the song after the current one, without wrapping around
	 *  the end of the list. If auto play is off, only a cached song
	 *  is returned.
	 *  
	 *  @return The next song, or {@code null} if no next song is available. 
	 */
	public synchronized Song getNextSong() {
		if (currentSong == null) {
			return null;
		}
		int shuffleMode = LocalService.getInstance().settingsStore.getShuffleOption().getValue();
		boolean autoPlay = LocalService.getInstance().isAutoPlayOn();
		// Shuffle mode 0 walks the play order list
		ArrayList list = shuffleMode == 0 ? playOrder : currentSongs;
		if (list.size() == 0) {
			return null;
		}
		if (!autoPlay) {
			// Linear search for next cached song
			int index = list.indexOf(currentSong);
			// Stops at size - 1 so the current song itself is never returned, and a wrapped index
			// returns null, so the end is never passed. With size 3 and index 1, only index 2 is
			// checked.
			for (int i = 1; i < list.size(); i++) {
				int nextIndex = (index + i) % list.size();
				Song song = nextIndex > index ? (Song)list.get(nextIndex) : null;
				if (song == null || song.isCached()) {
					return song;
				}
			}
			return null;
		} else {
			int index = list.indexOf(currentSong);
			// With size 3 and index 2, nextIndex wraps to 0 and null is returned.
			int nextIndex = (index + 1) % list.size();
			if (index < nextIndex) {
				return (Song)list.get(nextIndex);
			}
			return null;
		}
	}
	
	/**
	 * Shuffles the play order.
	 */
	public synchronized void shuffle() {
		// Only playOrder is reordered; currentSongs keeps display order.
		Collections.shuffle(playOrder);
	}

	@Override
	public synchronized int hashCode() {
		// Summed, so the hash ignores order; a song in several lists counts once per list.
		int code = 0;
		Iterator i = currentSongs.iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			code += obj != null ? obj.hashCode() : 0;
		}
		i = playOrder.iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			code += obj != null ? obj.hashCode() : 0;
		}
		i = songsById.values().iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			code += obj != null ? obj.hashCode() : 0;
		}
		return code;
	}

	public synchronized int size() {
		return currentSongs.size();
	}

	/**
	 * Artist and album become empty strings, not null.
	 */
	public synchronized void clear() {
		songsById.clear();
		playOrder.clear();
		currentSongs.clear();
		allSongs.clear();
		songsByArtist.clear();
		songsByAlbum.clear();
		currentSong = null;
		currentAlbum = "";
		currentArtist = "";
		currentIndex = 0;
	}

	/**
	 * Returns the internal list itself; changes by the caller alter the playlist outside this
	 * lock.
	 */
	public synchronized Collection getSongs() {
		return currentSongs;
	}
	
	/**
	 * Same live list as getSongs.
	 */
	public synchronized List getSongList() {
		return currentSongs;
	}

	/**
	 * A fresh list of keys, so later playlist changes do not affect it.
	 */
	public synchronized ArrayList getSongIds() {
		ArrayList ids = new ArrayList();
		Iterator i = currentSongs.iterator();
		while (i.hasNext()) {
			Song song = (Song)i.next();
			ids.add(song.getKey());
		}
		return ids;
	}

	/**
	 * Writes the current group's songs back into their slots in allSongs, in order. The group
	 * comes from the first song's artist or album; an empty list leaves allSongs as is.
	 */
	public synchronized void refreshCurrentGroup() {
		int index = 0;
		assert listType == SongListType.ARTIST_SONG_LIST || listType == SongListType.ALBUM_SONG_LIST;
		if (currentSongs.size() > 0) {
			Song song = (Song)currentSongs.get(0);
			if (listType == SongListType.ARTIST_SONG_LIST) {
				String artist = song.getArtist();
				List list = new ArrayList(allSongs);
				Iterator i = list.iterator();
				while (i.hasNext()) {
					song = (Song)i.next();
					if (song.getArtist().equals(artist)) {
						// Update song
						allSongs.set(list.indexOf(song), currentSongs.get(index));
						index++;
					}
				}
			} else if (listType == SongListType.ALBUM_SONG_LIST) {
				String album = song.getAlbum();
				List list = new ArrayList(allSongs);
				Iterator i = list.iterator();
				while (i.hasNext()) {
					song = (Song)i.next();
					if (song.getAlbum().equals(album)) {
						// Update song
						allSongs.set(list.indexOf(song), currentSongs.get(index));
						index++;
					}
				}
			}
		}
	}

	/**
	 * allSongs takes the new order. Empties every group in place and refills it from currentSongs;
	 * group names are kept even if now empty.
	 */
	public synchronized void rebuildIndexes() {
		assert listType == SongListType.WHOLE_SONG_LIST;
		allSongs.clear();
		allSongs.addAll(currentSongs);
		if (currentSongs.size() > 0) {
			Iterator i = songsByArtist.values().iterator();
			while (i.hasNext()) {
				List artistSongs = (List)i.next();
				artistSongs.clear();
			}
			i = songsByAlbum.values().iterator();
			while (i.hasNext()) {
				List albumSongs = (List)i.next();
				albumSongs.clear();
			}
			i = currentSongs.iterator();
			while (i.hasNext()) {
				Song song = (Song)i.next();
				String artist = song.getArtist();
				((List)songsByArtist.get(artist)).add(song);
				String album = song.getAlbum();
				((List)songsByAlbum.get(album)).add(song);
			}
		}
	}

}
