/*
 * Applies a list drag: the adapter moves the item from indexFrom to indexTo, then the list view
 * redraws its rows.
 */
package com.dortatia.musicdropnplaylite2.playlist;

final class PlaylistMoveListener implements OnItemMoveListener
{
	private PlaylistView playlist;
	
	PlaylistMoveListener(PlaylistView playlistView)
	{
		this.playlist = playlistView;
	}
	
	@Override
	public final void onMove(int indexFrom, int indexTo)
	{
		playlist.adapter.moveItem(indexFrom, indexTo);
		playlist.songList.invalidateViews();
	}
	
}
