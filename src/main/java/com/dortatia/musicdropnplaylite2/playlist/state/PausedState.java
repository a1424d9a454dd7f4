package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.List;

/**
 * Matches PlayingState for queue replace, stop, track requests and queue loads, but differs in
 * item completion and in skipping an uncached song.
 */
public final class PausedState extends PlayerState
{
	// #region Constructors (1)

	PausedState(PlayerStateMachine machine)
	{
		super(machine);
		
	}

    @Override
    final String getStateName() {
        return "PausedState";
    }

	// #endregion Constructors

	// #region Methods (12)

	@Override
	public final void onQueueReplaced(List<Song> lst_items, SyncListener listener)
	{
		// Downloading is set first, then playback is stopped, keeping the current song, and the
		// queue replaced.
		machine.setState(new DownloadingState(this.machine, listener));
		LocalService.getInstance().stopPlayback(false);
		LocalService.getInstance().saveList(lst_items);
	}

	@Override
	public final void onStopRequested(boolean clearCurrentSong)
	{
		machine.setState(new IdleState(this.machine));
		//Not playing anymore.
		LocalService.getInstance().stopPlayback(clearCurrentSong);
	}
	
	/**
	 * Same rule as Playing: only an accepted track leaves Paused, and false means nothing changed.
	 */
	@Override
	public final boolean onTrackPlayRequested(Song track)
	{
		boolean result = false;
		//See if we can handle this
 		if (LocalService.getInstance().canPlay(track))
		{
			AutoPromptState state = new AutoPromptState(this.machine);
			state.setTrack(track);
			machine.setState(state);
			state.onAutoPrompt();
			result = true;
		}

		return result;
	}
	
	/**
	 * Always returns true; playback is stopped, clearing the current song, before loading.
	 */
	public final boolean onQueueLoaded(List<Song> tracks, PlaylistListener listener)
	{
		machine.setState(new FetchingState(this.machine, listener));
		LocalService.getInstance().stopPlayback(true);
		LocalService.getInstance().loadList(tracks);
		return true;
	}
	/**
	 * Only status 5 acts; any other status is ignored and Paused stays, unlike Playing, which
	 * hands the rest to playNextTrackOr.
	 */
	@Override
	public final void onItemCompleted(String key, int status)
	{
		//Status 5 ends the item directly
		if (status == 5)
		{
			IdleState state = new IdleState(this.machine);
			machine.setState(state);
			LocalService.getInstance().clearTrack(key, status);
		}

	}

	public final void onNextRequested()
	{
		LocalService.getInstance().playNextTrackOr(new AutoPromptState(this.machine), null);
	}

	public final void onPreviousRequested()
	{
		LocalService.getInstance().playPreviousTrack(new AutoPromptState(machine));
	}

	public final void onSkipUncachedRequested()
	{
		// With no StartingState no next song is tried, and Idle is the state set instead.
		LocalService.getInstance().playWithFallback(null, new IdleState(this.machine));
	}

	public final void onPlayPauseRequested()
	{
		PlayingState state = new PlayingState(this.machine);
		machine.setState(state);
		//We want to switch to play
		LocalService.getInstance().resume();
	}

	public final void onPlayPauseKeepingButtonRequested()
	{
		PlayingState state = new PlayingState(this.machine);
		machine.setState(state);
		//We want to switch to play
		LocalService.getInstance().resumeKeepingButton();
	}

    /**
     * Same as Playing: back to Idle, then playback is stopped, clearing the current song.
     */
    public final void onCurrentSongRemoved() {
        IdleState idle = new IdleState(this.machine);
        machine.setState(idle);
        LocalService.getInstance().stopPlayback(true);
    }
	// #endregion Methods
}
