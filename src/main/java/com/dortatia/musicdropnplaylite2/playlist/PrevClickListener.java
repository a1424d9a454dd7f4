/*
 * Click handler that returns to the previous song; the service's external storage check must pass
 * first, otherwise the click does nothing.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;

final class PrevClickListener implements android.view.View.OnClickListener
{
	private PlaylistView playlist;
	
	PrevClickListener(PlaylistView playlistView)
	{
		this.playlist = playlistView;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(playlist.service.checkExternalStorage())
			playlist.service.playPrevious();
	}		
}
