/*
 * Base for the player states: each event handler does nothing by default, so a subclass overrides
 * only the events it accepts and the rest are ignored. Every state keeps the machine it was built
 * with and changes state by calling that machine's setState.
 */
package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.List;

public abstract class PlayerState
{
	// #region Properties (2)

	PlayerStateMachine machine;

	abstract String getStateName();
	
	// #endregion Properties

	// #region Constructors (1)

	public PlayerState(PlayerStateMachine machine)
	{
		this.machine = machine;
	}

	// #endregion Constructors

	// #region Methods (25)

	public void onItemLoaded(TrackInfo track)
	{
	}

	public void onItemSynced(String key)
	{

	}

	public void onItemUpdated(String key, int percent)
	{

	}

	public void onItemStarted(String key, int length, boolean seekable)
	{

	}

	public void onItemReady(String item, TrackInfo track)
	{

	}

	public void onQueueReplaced(List<Song> lst_items, SyncListener listener)
	{

	}

	public void onStopRequested(boolean clearCurrentSong)
	{

	}

	public boolean onTrackPlayRequested(Song track)
	{
		// False by default means the request is refused; states that accept it override this and
		// return true.
		return false;
	}

	public boolean onQueueLoaded(List<Song> lst_tracks, PlaylistListener listener)
	{
		// A queue load is likewise refused by default.
		return false;
	}

	public void onCancelDownloadRequested()
	{

	}

	public void onItemSyncError(String key, int errorCode)
	{

	}

	public void onSyncDone()
	{

	}

	public void onItemCompleted(String key, int status)
	{

	}

	public void onFetchDone()
	{


	}

	public void onCancelFetchRequested()
	{
	}

	public void onAutoPrompt()
	{
	}

	public void onTrackFinished()
	{

	}

	public void onNextRequested()
	{

	}

	public void onPreviousRequested()
	{

	}

	public void onSkipUncachedRequested()
	{

	}

	public void onPlayPauseRequested()
	{

	}

	public void onPrepareRequested()
	{

	}

	public void onPlayPauseKeepingButtonRequested()
	{

	}

    public void onCurrentSongRemoved() {
    }

    @Override
	public final String toString()
    {
        // For an idle state this gives "PlayList Player State [IdleState]".
        return "PlayList Player State ["+getStateName()+"]";
	}
	// #endregion Methods
}
