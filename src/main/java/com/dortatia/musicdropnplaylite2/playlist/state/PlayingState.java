package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.List;

/**
 * State in which the player is playing.
 */
public final class PlayingState extends PlayerState
{
	// #region Constructors (1)

	PlayingState(PlayerStateMachine machine)
	{
		super(machine);
	}

    @Override
    final String getStateName() {
        return "PlayingState";
    }

	// #endregion Constructors

	// #region Methods (12)

	@Override
	public final void onQueueReplaced(List<Song> lst_items, SyncListener listener)
	{
		// The switch to Downloading comes first. Then playback is stopped, keeping the current
		// song, and the queue replaced.
		machine.setState(new DownloadingState(this.machine, listener));
		LocalService.getInstance().stopPlayback(false);
		LocalService.getInstance().saveList(lst_items);
	}

	@Override
	public final void onStopRequested(boolean clearCurrentSong)
	{
		machine.setState(new IdleState(this.machine));
		LocalService.getInstance().stopPlayback(clearCurrentSong);
	}
	/**
	 * Accepted only when canPlay returns true; prompting then runs from the new AutoPrompt state.
	 * Otherwise Playing stays and false is returned.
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
	 * Always returns true. Playback is stopped, clearing the current song, before the new queue
	 * loads.
	 */
	public final boolean onQueueLoaded(List<Song> tracks, PlaylistListener listener)
	{
		machine.setState(new FetchingState(this.machine, listener));
		LocalService.getInstance().stopPlayback(true);
		LocalService.getInstance().loadList(tracks);
		return true;
	}
	/**
	 * Unlike Preparing, where statuses 2 to 5 end the item, only 5 does here; every other status
	 * goes through playNextTrackOr.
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
		else
		{
			LocalService.getInstance().playNextTrackOr(new AutoPromptState(this.machine), new IdleState(this.machine));
		}
	}

	/**
	 * Uses playItem, not playNextTrackOr, with the same AutoPrompt and Idle pair.
	 */
	@Override
	public final void onTrackFinished()
	{
		LocalService.getInstance().playItem(new AutoPromptState(this.machine),new IdleState(this.machine));
	}

	@Override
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
		LocalService.getInstance().playWithFallback(new StartingState(this.machine), new IdleState(this.machine));
	}

	public final void onPlayPauseRequested()
	{
		PausedState state = new PausedState(this.machine);
		machine.setState(state);
		//Just switch to paused
		LocalService.getInstance().pause();
	}

	public final void onPlayPauseKeepingButtonRequested()
	{
		PausedState state = new PausedState(this.machine);
		machine.setState(state);
		LocalService.getInstance().pauseKeepingButton();
	}

    /**
     * Removing the current song returns to Idle before playback is stopped, clearing that song.
     */
    public final void onCurrentSongRemoved() {
        IdleState idle = new IdleState(this.machine);
        machine.setState(idle);
        LocalService.getInstance().stopPlayback(true);
    }

	// #endregion Methods
}
