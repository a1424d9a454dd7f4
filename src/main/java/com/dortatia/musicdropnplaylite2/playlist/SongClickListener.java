/*
 * Routes a tap on a song row to the adapter: in edit mode the row's selection is toggled, and
 * otherwise the adapter handles it as a normal item click.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;
import android.widget.AdapterView;

final class SongClickListener implements AdapterView.OnItemClickListener {
	private PlaylistView playlist;

	SongClickListener(PlaylistView playlist) {
		this.playlist = playlist;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		if (playlist.isEditMode()) {
			playlist.adapter.toggleSelection(position);
		} else {
			playlist.adapter.onItemClick(position);
		}
	}
}
