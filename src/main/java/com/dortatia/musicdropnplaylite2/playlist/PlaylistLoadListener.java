/*
 * On a false result, registers a TrackReadyListener wrapping this object as the service's status
 * listener; a true result does nothing.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.BooleanResultCallback;

final class PlaylistLoadListener implements BooleanResultCallback
{
	final PlaylistView playlist;
	
	PlaylistLoadListener(PlaylistView playlistView)
	{
		this.playlist = playlistView;
	}
	
	@Override
	public final void onResult(boolean flag)
	{
		if(!flag)
		{
			playlist.service.setStatusListener(new TrackReadyListener(this));
		}
	}	
}
