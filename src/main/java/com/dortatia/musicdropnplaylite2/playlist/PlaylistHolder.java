/*
 * Holds a PlaylistView reference and adds nothing beyond its constructor.
 */
package com.dortatia.musicdropnplaylite2.playlist;

final class PlaylistHolder implements ChangeListener
{
	private PlaylistView playlist;
	
	PlaylistHolder(PlaylistView playlistView)
	{
		this.playlist = playlistView;
	}
}
