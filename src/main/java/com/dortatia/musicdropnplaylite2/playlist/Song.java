package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * {@link Song} represents a single song file in the playlist.
 */
public final class Song {

	/**
	 * Tag of the song; empty by default.
	 */
	private String cacheTag;
	
	/**
	 * Has this item been cached yet?
	 */
	private CacheState cacheState;
	
	private boolean cached;
	
	private boolean marked;
	
	private boolean enabled;
	
	private boolean selected;
	
	/**
	 * The key that identifies the song within the playlist.
	 */
	private final String key;
	
	/**
	 * The title the song was created with.
	 */
	private final String title;
	
	/**
	 * The artist, or "---" if unknown.
	 */
	private String artist;
	
	/**
	 * Set together with the artist.
	 */
	private String sortArtist;
	
	/**
	 * The album, or "---" if unknown.
	 */
	private String album;
	
	/**
	 * Set together with the album.
	 */
	private String sortAlbum;
	
	/**
	 * Whether the song's metadata has been checked.
	 */
	private boolean checked = false;
	
	/**
	 * Position of the track; -1 by default.
	 */
	private int position;
	
	/**
	 * Date when the track was added.
	 */
	private long dateAdded;
	
	/**
	 * Display name; the title without its file extension by default.
	 */
	private String displayName;
	
	/**
	 * The song's length in milliseconds, set each time it starts playing.
	 */
	private int duration;
	
	/**
	 * Every new song starts with artist and album "---", sort fields mirroring them, position -1
	 * and CacheState.UNKNOWN.
	 */
	public Song(String title, String key, long dateAdded) {
		this.title = title;
		this.key = key;
		this.duration = 0;
		this.cacheTag = "";
		this.dateAdded = dateAdded;
		this.cacheState = CacheState.UNKNOWN;
		this.cached = false;
		this.marked = false;
		this.selected = false;
		this.position = -1;
		this.enabled = true;
		this.artist = "---";
		this.album = "---";
		this.displayName = Song.stripExtension(title);
		this.checked = false;
		this.sortArtist = artist;
		this.sortAlbum = album;
	}
	
	/**
	 * Field order must match writeTo exactly. enabled and selected are not stored, so a read song
	 * is enabled and unselected.
	 */
	protected static Song readFrom(ObjectInputStream in) throws IOException {
		String title = in.readUTF();
		String key = in.readUTF();
		long dateAdded = in.readLong();
		Song song = new Song(title, key, dateAdded);
		song.duration = in.readInt();
		song.cached = in.readBoolean();
		song.marked = in.readBoolean();
		song.cacheTag = in.readUTF();
		// The state is stored by ordinal, so reordering CacheState changes what saved data means.
		song.cacheState = CacheState.values()[in.readInt()];
		song.position = in.readInt();
		song.displayName = in.readUTF();
		song.artist = in.readUTF();
		song.sortArtist = in.readUTF();
		song.album = in.readUTF();
		song.sortAlbum = in.readUTF();
		song.checked = in.readBoolean();
		return song;
	}
	
	/**
	 * Cuts the name off at the first known audio extension, if present.
	 */
	public static String stripExtension(String candidateName) {
		String[] extensions = { ".mp3", ".m4a", ".aac" };
		for (String ext : extensions) {
			if (candidateName.toLowerCase().contains(ext)) {
				return candidateName.substring(0, candidateName.toLowerCase().indexOf(ext));
			}
		}
		return candidateName;
	}
	
	private synchronized long getDateAdded() {
		return dateAdded;
	}
	
	public synchronized String getTitle() {
		return title;
	}
	
	public synchronized void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public synchronized void setDuration(int duration) {
		this.duration = duration;
	}
	
	public synchronized void setCacheState(CacheState state) {
		cacheState = state;
	}
	
	/**
	 * Writes the fields readFrom expects, in the same order.
	 */
	protected synchronized void writeTo(ObjectOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeUTF(key);
		out.writeLong(dateAdded);
		out.writeInt(duration);
		out.writeBoolean(cached);
		out.writeBoolean(marked);
		out.writeUTF(cacheTag);
		out.writeInt(cacheState.ordinal());
		out.writeInt(position);
		out.writeUTF(displayName);
		out.writeUTF(artist);
		out.writeUTF(sortArtist);
		out.writeUTF(album);
		out.writeUTF(sortAlbum);
		out.writeBoolean(checked);
	}
	
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public synchronized String getKey() {
		return key;
	}
	
	public synchronized void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public synchronized String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Setting the artist also resets sortArtist to the same value.
	 */
	public synchronized void setArtist(String artist) {
		this.artist = artist;
		sortArtist = artist;
	}
	
	public synchronized String getArtist() {
		return artist;
	}
	
	public synchronized void setAlbum(String album) {
		this.album = album;
		sortAlbum = album;
	}
	
	/**
	 * Shows the localized unknown-artist text for "---", or a fixed English text when no
	 * LocalService instance exists.
	 */
	public synchronized String getArtistName() {
		return !(artist.equals("---") || artist.equals("---")) ? artist :
			LocalService.getInstance() != null ? LocalService.getInstance().getString(R.string.unknown_artist) : "Unknown Artist";
	}

	@Override
	public synchronized boolean equals(Object obj) {
		if (obj instanceof Song) {
			Song s = (Song)obj;
			if (getKey().equals(s.getKey())) {
				if (getDateAdded() == s.getDateAdded()) {
					if (getTitle().equals(s.getTitle())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public synchronized String getSortArtist() {
		return sortArtist;
	}
	
	public synchronized String getAlbum() {
		return album;
	}
	
	public synchronized String getAlbumName() {
		return !(album.equals("---") || album.equals("---")) ? album :
			LocalService.getInstance() != null ? LocalService.getInstance().getString(R.string.unknown_album) : "Unknown Album";
	}
	
	@Override
	public synchronized int hashCode() {
		int id = 0;
		if (title != null) {
			id += title.hashCode();
		}
		if (key != null) {
			id += key.hashCode();
		}
		if (cacheTag != null) {
			id += cacheTag.hashCode();
		}
		return id;
	}
	
	public synchronized String getSortAlbum() {
		return sortAlbum;
	}

	/**
	 * Whether the cache state of this song is {@link CacheState#CACHED}.
	 * 
	 * @return Whether this song has been cached.
	 */
	public synchronized boolean isCached() {
		return cacheState == CacheState.CACHED;
	}

	/**
	 * True only for UNKNOWN; an UNCACHED song returns false here and from isCached.
	 */
	public synchronized boolean isUncached() {
		return cacheState == CacheState.UNKNOWN;
	}

	/**
	 * Retrieves the length of this song.
	 * 
	 * @return The length in milliseconds, as set by setDuration.
	 */
	public synchronized int getDuration() {
		return duration;
	}

	public synchronized boolean isSelected() {
		return selected;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized boolean isChecked() {
		return checked;
	}

	/**
	 * Playlist.addSong calls this after filling metadata from the playlist cache.
	 */
	public synchronized void markChecked() {
		checked = true;
	}

	@Override
	public synchronized String toString() {
		return getTitle();
	}

}
