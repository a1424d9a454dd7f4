/*
 * Backs the playlist screen's ListView with two kinds of rows: songs (the whole list, or one
 * artist's or album's songs) and artist or album names, picking the row layout from the playlist's
 * current list type on each getView call. Row content is read from the tracks and names fields,
 * while the ArrayAdapter's own items are refilled by updateList so that the row count matches.
 * Clicking a name switches the playlist to that name's songs and remembers a scroll position for
 * the way back. Moves and selection toggles edit tracks, names and selectedNames, then redraw
 * through refresh, which is updateList with no new data.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.media.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EditListAdapter extends ArrayAdapter {
	/**
	 * True when assertions are disabled for this class; the list-type checks in buildNameView and
	 * openNameList throw AssertionError only when it is false.
	 */
	private static boolean assertionsDisabled = !EditListAdapter.class
			.desiredAssertionStatus();

	/**
	 * Songs shown by song rows and searched by name rows; updateList replaces it with the
	 * playlist's song list, and moveItem reorders it in place.
	 */
	private List tracks;
	/**
	 * Artist or album names for name rows, indexed by row position; reloaded by updateList and
	 * replaced by a reordered copy in moveItem.
	 */
	public List names;
	/**
	 * Used as a set of checked names in edit mode; toggleSelection stores an empty string as each
	 * value, and reloading a name list empties it.
	 */
	public HashMap selectedNames;
	private MainController controller;
	/**
	 * Row index highlighted as playing, or -1 when no row is highlighted.
	 */
	private int playingPosition;
	/**
	 * Name-list row index to scroll back to, set by openNameList and reset to 0 when the whole
	 * list scrolls to the playing song.
	 */
	private int scrollPosition;
	final Context context;

	public EditListAdapter(Context context, List songList,
			MainController masterController) {
		// The superclass gets a copy of songList, so its item count changes only through
		// updateList's clear and add calls, while tracks keeps the passed list itself.
		super(context, R.layout.edit_track_list_item, R.id.title, new ArrayList(
				songList));

		playingPosition = -1;

		tracks = songList;
		this.context = context;
		controller = masterController;
		assert songList != null;
		assert context != null;
		names = new ArrayList();
		selectedNames = new HashMap();
	}

	/**
	 * Unselects each song in tracks and forgets all checked names; songs that are not in tracks
	 * keep their flag.
	 */
	public final void clearSelection() {
		Song song;
		// The setSelected call sits in the loop's update clause, so it runs on each song right
		// after the body casts it.
		for (Iterator iterator = tracks.iterator(); iterator.hasNext(); song
				.setSelected(false))
			song = (Song) iterator.next();

		selectedNames.clear();
	}

	private View buildNameView(int position, View convertView,
			ViewGroup parentView, SongListType songListType) {
		if (!assertionsDisabled
				&& songListType != SongListType.ARTIST_LIST
				&& songListType != SongListType.ALBUM_LIST) {
			throw new AssertionError();
		}

		// Reuses the recycled row only if it was built from the name layout, since the same list
		// also holds song rows.
		View rowView                     = convertView;
		if (convertView == null || 
		    convertView.getId() != R.id.edit_name_list_item) {
			LayoutInflater inflater      = (LayoutInflater) context.getSystemService("layout_inflater");
			rowView                      = inflater.inflate(R.layout.edit_name_list_item, parentView, false);
		}

		String title = null;
		// A position beyond names leaves title null.
		if (position < names.size()) {
			title = (String) names.get(position);
		}

		ImageView moveOrDelete = (ImageView) rowView
				.findViewById(R.id.move_or_delete);
		TextView titleText = (TextView) rowView.findViewById(R.id.artist_or_album_title);
		TextView numOfSongs = (TextView) rowView.findViewById(R.id.num_of_songs);
		ImageView musicArt = (ImageView) rowView.findViewById(R.id.music_art);

		titleText.setText(title);

		// Song counts come from the playlist's countByArtist or countByAlbum; a title of "---" is
		// shown as the unknown-artist or unknown-album string instead.
		int songCount = 0;
		if (songListType == SongListType.ARTIST_LIST) {
			songCount = controller.playlistScreen.getPlaylist().countByArtist(title);
			if (title.equals("---") || title.equals("---"))
				titleText.setText(controller.getContext().getResources()
						.getString(R.string.unknown_artist));
		} else if (songListType == SongListType.ALBUM_LIST) {
			songCount = controller.playlistScreen.getPlaylist().countByAlbum(title);
			if (title.equals("---") || title.equals("---"))
				titleText.setText(controller.getContext().getResources()
						.getString(R.string.unknown_album));
		}

		// Builds "(count word)", where AppUtils.pickString chooses between R.string.song and
		// R.string.songs from songCount.
		numOfSongs.setText("("
				+ songCount
				+ " "
				+ AppUtils.pickString(songCount, R.string.song, R.string.songs,
						controller.getContext().getResources()) + ")");

		if (songListType == SongListType.ARTIST_LIST)
			musicArt.setImageResource(R.drawable.artist_image_62x59);
		else if (songListType == SongListType.ALBUM_LIST) {
			musicArt.setImageResource(R.drawable.album_image_62x59);
		}

		// Finds the first song in tracks whose artist or album equals the title; stays null if
		// none matches.
		Song matchingSong = null;
		for (Iterator iterator = tracks.iterator(); iterator.hasNext();) {
			Song node = (Song) iterator.next();
			if (songListType == SongListType.ARTIST_LIST
					&& node.getArtist().equals(title)) {
				matchingSong = node;
				break;
			}
			if (songListType == SongListType.ALBUM_LIST
					&& node.getAlbum().equals(title)) {
				matchingSong = node;
				break;
			}
		}

		// In edit mode a checked name shows the delete icon and an unchecked one the gray variant;
		// outside edit mode the row shows the hand icon.
		if (controller.playlistScreen.isEditMode()) {
			if (selectedNames.containsKey(title))
				moveOrDelete.setImageResource(R.drawable.music_delete);
			else
				moveOrDelete.setImageResource(R.drawable.music_delete_gray);
		} else {
			moveOrDelete.setImageResource(R.drawable.hand);
		}
		if (matchingSong != null) {
			if (songListType == SongListType.ARTIST_LIST) {
				matchingSong.getSortArtist();
			} else if (songListType == SongListType.ALBUM_LIST) {
				String artist = matchingSong.getSortArtist();
				String album = matchingSong.getSortAlbum();
				if (!artist.equals("---") && !artist.equals("---")
						&& !album.equals("---") && !album.equals("---")) {
					matchingSong.getSortArtist();
					matchingSong.getSortAlbum();
				}
			}
			matchingSong.getSortArtist();
			matchingSong.getSortAlbum();
		}

		return rowView;
	}

	/**
	 * Opens the songs of the name at position: switches the playlist to the matching song-list
	 * type, saves a scroll position for the way back, stops playback, clears the current song and
	 * reloads the list scrolled to the top.
	 */
	private void openNameList(int position, SongListType songListType) {
		if (!assertionsDisabled
				&& songListType != SongListType.ARTIST_LIST
				&& songListType != SongListType.ALBUM_LIST) {
			throw new AssertionError();
		}

		String selectedName = (String) names.get(position);
		if (songListType == SongListType.ARTIST_LIST) {
			// The artist filter goes in the second argument; the album branch below passes its
			// name in the third.
			controller.playlistScreen
					.getPlaylist()
					.setListType(SongListType.ARTIST_SONG_LIST, selectedName,
							null, null);
			controller.playlistScreen.setTitle(selectedName,
					SongListType.ARTIST_LIST);
		} else if (songListType == SongListType.ALBUM_LIST) {
			controller.playlistScreen
					.getPlaylist()
					.setListType(SongListType.ALBUM_SONG_LIST, null,
							selectedName, null);
			controller.playlistScreen.setTitle(selectedName,
					SongListType.ALBUM_LIST);
		}

		// remember where to scroll back to when returning to the name list
		if (controller.playlistScreen.songList.getCount() < 5) {
			scrollPosition = 0;
		} else {
			int firstVisiblePosition = controller.playlistScreen.songList
					.getFirstVisiblePosition();
			int lastVisiblePosition = controller.playlistScreen.songList
					.getLastVisiblePosition();
			// The position == first test is already covered by position < first + 2. Example with
			// rows 10 to 17 visible: clicking 10 or 11 saves 10, clicking 17 saves 12, and
			// clicking 14 saves 11.
			if (position == firstVisiblePosition
					|| position < firstVisiblePosition + 2)
				scrollPosition = firstVisiblePosition;
			else if (position == lastVisiblePosition)
				scrollPosition = firstVisiblePosition + 2;
			else
				scrollPosition = firstVisiblePosition + 1;
		}
		// Stop requested before the current song is cleared. CancelPlaybackListener requests a
		// stop that keeps the song on cancel.
		LocalService.getInstance().requestStop(true);
		controller
				.playlistScreen
				.getPlaylist()
				.setCurrentSong(null);
		// Reloads from the playlist with the new song list scrolled to the top; restoring or
		// jumping to the playing song does not apply to these list types.
		boolean scrollPlayingTo = false;
		boolean scrollNamesToTop = false;
		boolean restoreScroll = false;
		boolean scrollSongsToTop = true;
		updateList(
				controller.playlistScreen.getPlaylist(),
				scrollPlayingTo,
				restoreScroll,
				scrollNamesToTop,
				scrollSongsToTop);
	}

	/**
	 * Moves the row at from to index to, in tracks for song lists or in names for name lists, then
	 * redraws.
	 */
	public final void moveItem(int from, int to) {
		Song song = null;
		String name = null;

		SongListType songListType = controller.playlistScreen.getPlaylist()
				.getListType();
		if (songListType == SongListType.WHOLE_SONG_LIST
				|| songListType == SongListType.ARTIST_SONG_LIST
				|| songListType == SongListType.ALBUM_SONG_LIST) {
			// keep the playing position on the same song after the move
			if (playingPosition == from)
				playingPosition = to;
			else if (from < to) {
				// Example: moving 2 to 5 shifts rows 3 to 5 up by one, so a playing index of 4
				// becomes 3; moving 5 to 2 turns a playing index of 3 into 4.
				if (playingPosition <= to && playingPosition > from)
					--playingPosition;
			} else if (from > to && playingPosition >= to
					&& playingPosition < from)
				++playingPosition;

			song = (Song) tracks.get(from);
			// Inserting before removing keeps from valid. When from < to, the song is inserted
			// after the target and the original is removed: [A,B,C,D] moving 0 to 2 gives
			// [A,B,C,A,D], then [B,C,A,D]. Otherwise the insert pushes the original to from + 1,
			// which is removed.
			if (from < to) {
				tracks.add(to + 1, song);
				tracks.remove(from);
			} else {
				tracks.add(to, song);
				tracks.remove(from + 1);
			}

			if (songListType == SongListType.ARTIST_SONG_LIST
					|| songListType == SongListType.ALBUM_SONG_LIST)
				controller.playlistScreen.getPlaylist().refreshCurrentGroup();
			else if (songListType == SongListType.WHOLE_SONG_LIST)
				controller.playlistScreen.getPlaylist().rebuildIndexes();
		} else if (songListType == SongListType.ARTIST_LIST
				|| songListType == SongListType.ALBUM_LIST) {
			// Reorders a copy and swaps it in; name rows read names directly, so refresh shows the
			// new order without touching the adapter's items.
			List list = new ArrayList(names);
			name = (String) list.get(from);
			if (from < to) {
				list.add(to + 1, name);
				list.remove(from);
			} else {
				list.add(to, name);
				list.remove(from + 1);
			}
			names = new ArrayList(list);
		}
		refresh();
	}

	/**
	 * Tapping the song that is already current only registers a PlaybackStateListener on the
	 * controller's handler; any other song is passed to selectSong. Tapping a name row opens that
	 * name's songs.
	 */
	public final void onItemClick(int position) {
		SongListType songListType = controller.playlistScreen.getPlaylist()
				.getListType();
		if (songListType == SongListType.WHOLE_SONG_LIST
				|| songListType == SongListType.ARTIST_SONG_LIST
				|| songListType == SongListType.ALBUM_SONG_LIST) {

			Song song = (Song) tracks.get(position);
			boolean otherSong = !song.equals(controller.playlistScreen.getPlaylist()
					.getCurrentSong());
			if (!otherSong) {
				LocalService.getInstance().setStatusListener(
						new PlaybackStateListener(this), MainController.getHandler());
			} else {
				controller.playlistScreen.selectSong(song);
			}
		} else if (songListType == SongListType.ARTIST_LIST) {
			openNameList(position, SongListType.ARTIST_LIST);
		} else if (songListType == SongListType.ALBUM_LIST) {
			openNameList(position, SongListType.ALBUM_LIST);
		}
	}

	/**
	 * With a playlist, reloads tracks or names and the adapter's items for its list type; with
	 * null, only the display part runs. The display part reads the list type from the playlist
	 * screen, sets backgrounds, notifies the list and applies the requested scroll.
	 */
	public final void updateList(Playlist playlist, boolean scrollToPlaying,
			boolean restoreScroll, boolean scrollNamesToTop, boolean scrollSongsToTop) {
		if (playlist != null) {
			SongListType songListType = playlist.getListType();
			if (songListType == SongListType.WHOLE_SONG_LIST
							|| songListType == SongListType.ARTIST_SONG_LIST
							|| songListType == SongListType.ALBUM_SONG_LIST) {
				// Song lists keep names and selectedNames; the name branches below empty
				// selectedNames on each reload.
				tracks = playlist.getSongList();
				clear();
				// The adapter's items are rebuilt only so the row count matches; getView reads the
				// row data from tracks and names.
				for (Iterator iterator = tracks.iterator(); iterator.hasNext(); add((Song) iterator
						.next()));
			} else if (songListType == SongListType.ARTIST_LIST) {
				names = playlist.getArtistNames();
				tracks = playlist.getSongList();
				selectedNames.clear();
				clear();
				for (Iterator iterator = names.iterator(); iterator
						.hasNext(); add((String) iterator.next()))
					;
			} else if (songListType == SongListType.ALBUM_LIST) {
				names = playlist.getAlbumNames();
				tracks = playlist.getSongList();
				selectedNames.clear();
				clear();
				for (Iterator iterator = names.iterator(); iterator.hasNext(); add((String) iterator
						.next()))
					;
			}
		}

		if (controller.playlistScreen != null) {
			SongListType songListType = controller.playlistScreen.getPlaylist().getListType();
			if (controller.sessionStore.getMusicArtBg().getValue()) {
				if (songListType == SongListType.ARTIST_SONG_LIST) {
					if (tracks != null && tracks.size() > 0)
						((Song) tracks.get(0)).getSortArtist();
				} else if (songListType == SongListType.ALBUM_SONG_LIST) {
					if (tracks != null && tracks.size() > 0) {
						Song firstSong = (Song) tracks.get(0);
						firstSong.getSortArtist();
						firstSong.getSortAlbum();
					}
				} else if (songListType == SongListType.WHOLE_SONG_LIST) {
					Song currentSong = controller.playlistScreen
							.getPlaylist().getCurrentSong();
					if (currentSong != null)
						currentSong.getSortArtist();
				}
				controller.playlistScreen.songList
						.setBackgroundColor(0);
				controller.playlistScreen.songList
						.setBackgroundDrawable(null);
				controller.playlistScreen.rootLayout
						.setBackgroundResource(R.drawable.bg1);
			} else {
				controller.playlistScreen.songList
						.setBackgroundColor(0);
				controller.playlistScreen.songList
						.setBackgroundDrawable(null);
				controller.playlistScreen.rootLayout
						.setBackgroundResource(R.drawable.bg1);
			}
			notifyDataSetChanged();
			// The whole list jumps to the playing index when asked. Artist or album songs go to
			// the top when scrollSongsToTop is set. Name lists restore scrollPosition when
			// restoreScroll is set, and otherwise go to the top when scrollNamesToTop is set.
			if (songListType == SongListType.WHOLE_SONG_LIST
					&& scrollToPlaying) {
				// A playing index of 0 skips the jump, but scrollPosition still resets to 0.
				if (playingPosition > 0)
					controller.playlistScreen.songList
							.setSelection(playingPosition);
				scrollPosition = 0;
			} else if (songListType == SongListType.ALBUM_SONG_LIST
					|| songListType == SongListType.ARTIST_SONG_LIST) {
				if (scrollSongsToTop)
					controller.playlistScreen.songList
							.setSelection(0);
			} else if (songListType == SongListType.ALBUM_LIST
					|| songListType == SongListType.ARTIST_LIST)
				if (restoreScroll && scrollPosition >= 0)
					controller.playlistScreen.songList
							.setSelection(scrollPosition);
				else if (scrollNamesToTop)
					controller.playlistScreen.songList
							.setSelection(0);
		}
	}

	/**
	 * Sets the highlighted row and redraws; -1 highlights nothing.
	 */
	public final void setPlayingPosition(int position) {
		playingPosition = position;
		refresh();
	}

	/**
	 * Flips the checked state of the row at position and redraws through the playlist screen.
	 */
	public final void toggleSelection(int position) {
		String title = null;

		SongListType songListType = controller.playlistScreen.getPlaylist()
				.getListType();
		if (songListType == SongListType.WHOLE_SONG_LIST
				|| songListType == SongListType.ALBUM_SONG_LIST
				|| songListType == SongListType.ARTIST_SONG_LIST) {
			Song song = null;
			// Out-of-range positions are ignored for song rows.
			if (position < tracks.size()) {
				song = (Song) tracks.get(position);
			}
			if (song != null) {
				song.setSelected(!song.isSelected());
				song.isSelected();
				controller.playlistScreen.refreshList();
			}
		} else if (songListType == SongListType.ALBUM_LIST
				|| songListType == SongListType.ARTIST_LIST) {
			title = (String) names.get(position);
			if (title != null) {
				boolean checked;
				// Checking a name selects every playlist song with that album or artist, and
				// unchecking it unselects them, so checking "X" twice leaves those songs
				// unselected.
				if (selectedNames.containsKey(title)) {
					selectedNames.remove(title);
					checked = false;
				} else {
					selectedNames.put(title, "");
					checked = true;
				}
				
				Iterator iterator = null;
				// Searches the playlist's getSongs collection, not tracks, for songs of the
				// toggled name.
				if (controller.playlistScreen.getPlaylist().getListType() == SongListType.ALBUM_LIST) {
					iterator = ((Collection) controller.playlistScreen.getPlaylist()
							.getSongs()).iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}
						Song song = (Song) iterator.next();
						if (song.getAlbum().equals(title)) {
							song.setSelected(checked);
						}
					} while (true);
				} else if (controller.playlistScreen.getPlaylist().getListType() == SongListType.ARTIST_LIST) {
					iterator = ((Collection) controller.playlistScreen.getPlaylist()
							.getSongs()).iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}
						Song song = (Song) iterator.next();
						if (song.getArtist().equals(title)) {
							song.setSelected(checked);
						}
					} while (true);
				}
				controller.playlistScreen.refreshList();
			}
		}
	}

	/**
	 * Redraws with the current data and no scroll change, because updateList skips reloading when
	 * given a null playlist.
	 */
	public final void refresh() {
		updateList(null, false, false, false, false);
	}

	/**
	 * Builds a song row or a name row, depending on the list type at the moment of the call.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parentView) {
		View rowView = null;
		SongListType songListType = controller.playlistScreen.getPlaylist().getListType();
		if (songListType == SongListType.WHOLE_SONG_LIST
				|| songListType == SongListType.ARTIST_SONG_LIST
				|| songListType == SongListType.ALBUM_SONG_LIST) {
			View layout = convertView;
			// A recycled row is reused only if it came from the song layout.
			if (convertView == null || convertView.getId() != R.id.edit_track_list_item) {
				LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
				layout = layoutinflater.inflate(
						R.layout.edit_track_list_item, parentView, false);
			}
			
			Song song = null;
			// A position beyond tracks leaves song null, so only the default art and the hidden
			// play indicator are set.
			if (position < tracks.size()) {
				song = (Song) tracks.get(position);
			}
			
			ImageView playIndicator   = (ImageView) layout.findViewById(R.id.play_indicator);
			TextView durationText     = (TextView)  layout.findViewById(R.id.duration);
			TextView titleText        = (TextView)  layout.findViewById(R.id.title);
			TextView subtitleText     = (TextView)  layout.findViewById(R.id.subtitle);
			RelativeLayout listItem   = (RelativeLayout) layout.findViewById(R.id.play_list_item);
			ImageView moveOrDelete    = (ImageView) layout.findViewById(R.id.move_or_delete);
			ImageView cacheIcon       = (ImageView) layout.findViewById(R.id.music_art);
			// The art is reset on each bind because rows are recycled.
			cacheIcon.setImageResource(R.drawable.default_music_album);
			
			if (song != null) {
				if (song.isCached())
					((ImageView) layout.findViewById(R.id.disk_icon))
							.setVisibility(View.VISIBLE);
				else
					((ImageView) layout.findViewById(R.id.disk_icon))
							.setVisibility(View.INVISIBLE);

				// set song title
				if (titleText != null) {
					// Falls back to the title when the display name is null or empty.
					if (song.getDisplayName() != null && !song.getDisplayName().equals(""))
						titleText.setText(song.getDisplayName());
					else
						titleText.setText(song.getTitle());
					// if playing song, then highlight
					if (playingPosition == position) {
						titleText.setTextColor(context.getResources()
								.getColor(R.color.song_title_playing));
					} else {
						titleText.setTextColor(context.getResources()
								.getColor(R.color.song_title_not_playing));
					}
				}
				
				// set subtitle
				if (subtitleText != null) {
					// The subtitle is the artist, two spaces, then the song key.
					subtitleText.setText(song.getArtist() + "  " + song.getKey());
					if (playingPosition == position) {
						subtitleText.setTextColor(context.getResources()
								.getColor(R.color.song_subtitle_playing));
					} else {
						subtitleText.setTextColor(context.getResources()
								.getColor(R.color.song_subtitle_not_playing));
					}
				}
				// set duration time
				if (durationText != null) {
					// The duration is in milliseconds and is formatted from whole seconds, so
					// 215000 becomes 215 seconds.
					durationText.setText(DateUtils.formatElapsedTime(song
							.getDuration() / 1000));
					if (playingPosition == position) {
						durationText.setTextColor(context.getResources()
								.getColor(R.color.time_display));
					} else {
						durationText.setTextColor(context.getResources()
								.getColor(R.color.total_time_not_playing));
					}
				}
				// set playing or not_playing background
				if (listItem != null) {
					if (playingPosition == position) {
						// Reads the left padding before the background change and reapplies it
						// afterwards, zeroing the other sides.
						int p = listItem.getPaddingLeft();
						listItem.setBackgroundResource(R.drawable.nowplaying_bg);
						listItem.setPadding(p, 0, 0, 0);
					} else {
						int p = listItem.getPaddingLeft();
						listItem.setBackgroundDrawable(null);
						listItem.setPadding(p, 0, 0, 0);
					}
				}
				

				if (controller.playlistScreen.isEditMode()) {
					if (song.isSelected())
						moveOrDelete.setImageResource(R.drawable.music_delete);
					else
						moveOrDelete
								.setImageResource(R.drawable.music_delete_gray);
				} else {
					moveOrDelete.setImageResource(R.drawable.hand);
				}
				String sortArtist = song.getSortArtist();
				if (!sortArtist.equals("---") && !sortArtist.equals("---"))
					song.getSortArtist();
			}

			// Hidden first so a recycled row never keeps the indicator; only the playing row
			// outside edit mode shows it and gets the styler.
			playIndicator.setVisibility(View.INVISIBLE);
			if (!controller.playlistScreen.isEditMode()
					&& playIndicator != null && position == playingPosition) {
				playIndicator.setVisibility(View.VISIBLE);
				// PlaylistItemStyler gets this row's views and runs through the service's
				// setStatusListener on the controller's handler.
				LocalService
						.getInstance()
						.setStatusListener(
								new PlaylistItemStyler(this, titleText,
										subtitleText, durationText,
										playIndicator), MainController.getHandler());
			}
			rowView = layout;
		} else if (songListType == SongListType.ARTIST_LIST) {
			// Artist and album rows are built by buildNameView.
			rowView = buildNameView(position, convertView, parentView,
					SongListType.ARTIST_LIST);
		} else if (songListType == SongListType.ALBUM_LIST) {
			rowView = buildNameView(position, convertView, parentView,
					SongListType.ALBUM_LIST);
		}
		return rowView;
	}
}
