/*
 * Holds a song that waits while the auto mode is settled. A caller sets the track, installs this
 * state and then calls onAutoPrompt. A completed item, a finished track or a null answer from
 * toggleAutoMode each lead to promptForTrack, which moves to Starting and asks the service to play
 * the song.
 */
package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.account.AutoMode;
import com.dortatia.musicdropnplaylite2.playlist.Song;

public class AutoPromptState extends PlayerState
{
	/**
	 * Change the state to Starting and play the pending track.
	 */
	public void promptForTrack()
	{
		// Starting is installed before playIfAvailable because the machine's onTrackLoading acts
		// only while the current state is the last StartingState set, and only then can it move on
		// to Preparing.
		machine.setState(new StartingState(this.machine));
		assert pendingTrack != null;
		LocalService.getInstance().playIfAvailable(pendingTrack);
	}

	// #region Fields (1)

	private Song pendingTrack = null;

	// #endregion Fields

    @Override
    final String getStateName() {
        return "AutoPromptState";
    }

	// #region Constructors (1)

	public AutoPromptState(PlayerStateMachine machine)
	{
		super(machine);
	}

	// #endregion Constructors

	// #region Methods (4)

	public final void setTrack(Song pendingTrack)
	{
		this.pendingTrack = pendingTrack;
	}

	@Override
	public final void onItemCompleted(String key, int status)
	{
		promptForTrack();
	}

	@Override
	public final void onAutoPrompt()
	{
		AutoMode modes[] = LocalService.getInstance().toggleAutoMode();

		if (modes == null)
		{
			//We aren't autoprompting. Play the pending track
			promptForTrack();
		}
		else if (modes.length == 2)
		{
			// The pair picks the new mode: Offline then Online gives Online, and Online then
			// Offline gives Offline. Any other pair keeps this AutoOnline default.
			AutoMode final_mode = AutoMode.AutoOnline;

			if (modes[0] == AutoMode.AutoOffline && modes[1] == AutoMode.AutoOnline)
			{
				final_mode = AutoMode.AutoOnline;
			}
			else if (modes[0] == AutoMode.AutoOnline && modes[1] == AutoMode.AutoOffline)
			{
				final_mode = AutoMode.AutoOffline;
			}


			LocalService service = LocalService.getInstance();
			new StartingState(this.machine);
			new IdleState(this.machine);
			service.setAutoMode(final_mode);
		}
		else
		{
			// Any length other than 2 fails here when assertions are enabled.
			assert (false);
		}
	}

	@Override
	public final void onTrackFinished()
	{
		promptForTrack();
	}

	// #endregion Methods
}
