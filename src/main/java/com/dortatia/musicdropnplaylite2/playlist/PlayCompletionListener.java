package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.BooleanResultCallback;

final class PlayCompletionListener implements BooleanResultCallback
{
	final PlaylistView playlist;
	final boolean resume;
	
	PlayCompletionListener(PlaylistView playlistView, boolean resume)
	{
		playlist = playlistView;
		this.resume = resume;
	}
	
	@Override
	public final void onResult(boolean flag)
	{
		// On true, resume selects the first song. On false, a state task is always queued, and
		// resume then toggles play/pause keeping the button.
		if(flag)
		{
			if(resume)
				playlist.service.selectFirstSong();
		} 
		else
		{
			playlist.service.setStatusListener(new PlayStateListener(this));
			if(resume)
				playlist.service.togglePlayPauseKeepingButton();
		}
	}	
}
