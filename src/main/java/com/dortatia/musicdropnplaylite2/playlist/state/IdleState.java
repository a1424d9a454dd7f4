/*
 * Handles requests while nothing is playing or loading. Each accepted request builds the next
 * state, installs it on the shared machine and then calls the service, so callbacks raised by that
 * call already reach the new state.
 */
package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.List;

public final class IdleState extends PlayerState
{
	// #region Constructors (1)

	IdleState(PlayerStateMachine machine)
	{
		super(machine);
	}

    @Override
    final String getStateName() {
        return "IdleState";
    }

	// #endregion Constructors

	// #region Methods (7)

	@Override
	public final void onQueueReplaced(List<Song> lst_items, SyncListener listener)
	{
		// The machine forwards sync callbacks only while the current state is the last
		// DownloadingState set, so this must come before saveList.
		machine.setState(new DownloadingState(this.machine, listener));
		LocalService.getInstance().saveList(lst_items);
	}
	@Override
	public final boolean onTrackPlayRequested(Song track)
	{
		// Stays false and Idle stays when canPlay rejects the track. On success the prompt runs
		// from the new AutoPrompt state, which either plays the track at once or changes the auto
		// mode.
		boolean result = false;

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

	public final boolean onQueueLoaded(List<Song> tracks, PlaylistListener listener)
	{
		//Prep the player state
		machine.setState(new FetchingState(this.machine, listener));
		// The machine's onComplete reaches onFetchDone only while this FetchingState is current.
		LocalService.getInstance().loadList(tracks);
		return true;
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
		//Nothing. can't do anything in idle
	}

	public final void onPlayPauseRequested()
	{
		// With no current song nothing happens and Idle stays; otherwise the song is prompted like
		// a requested track, with no canPlay check.
		Song song = LocalService.getInstance().currentSong();

		if (song != null)
		{
			AutoPromptState state = new AutoPromptState(this.machine);
			state.setTrack(song);
			machine.setState(state);
			state.onAutoPrompt();
		}
	}

	// #endregion Methods
}
