/*
 * Switches the playlist screen between normal and edit mode on each click by changing the toolbar
 * buttons and icons, then flipping the shared editMode flag, updating the title and redrawing the
 * rows.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;

import com.dortatia.musicdropnplaylite2.R;

/**
 * Toggles the edit mode of the playlist view.
 */
final class EditModeToggleListener implements View.OnClickListener {
	private PlaylistView playlist;

	/**
	 * Default constructor.
	 * @param playlist The PlaylistView this EditModeToggleListener will be toggling.
	 */
	EditModeToggleListener(PlaylistView playlist) {
		this.playlist = playlist;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The flag is read before it is flipped at the end, so this branch is the one that enters
		// edit mode.
		if (!playlist.editMode) {
			playlist.editButton.setImageResource(R.drawable.btn_playlist_edit_music_ok);
			playlist.addButton.setVisibility(View.INVISIBLE);
			playlist.toolbarSeparator.setVisibility(View.INVISIBLE);
			playlist.statusIcon.setVisibility(View.GONE);
		} else {
			PlaylistView.refreshAfterChange(playlist);
			playlist.editButton.setImageResource(R.drawable.btn_playlist_edit_music);
			// The add button and separator come back only for the whole-song list; other list
			// types leave them hidden.
			if (playlist.playlist.getListType() == SongListType.WHOLE_SONG_LIST) {
				playlist.addButton.setVisibility(View.VISIBLE);
				playlist.toolbarSeparator.setVisibility(View.VISIBLE);
			}
			playlist.statusIcon.setVisibility(View.VISIBLE);
		}
		playlist.editMode = !playlist.editMode;
		playlist.updateTitle();
		playlist.songList.invalidateViews();
	}
}
