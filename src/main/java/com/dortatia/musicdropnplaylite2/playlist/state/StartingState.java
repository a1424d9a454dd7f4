package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Entered when a track is played. The machine's onTrackLoading moves it to Preparing, and a completed
 * item returns it to Idle.
 */
public final class StartingState extends PlayerState
{
	// #region Constructors (1)

	StartingState(PlayerStateMachine machine)
	{
		super(machine);
		
	}

    @Override
    final String getStateName() {
        return "StartingState";
    }

	// #endregion Constructors

	// #region Methods (2)

	@Override
	public final void onItemCompleted(String key, int status)
	{
		//Go back to idle and inform the service
		IdleState state = new IdleState(this.machine);
		machine.setState(state);
		LocalService.getInstance().clearTrack(key, status);
	}

	@Override
	public final void onPrepareRequested()
	{
		PreparingState state = new PreparingState(this.machine);
		machine.setState(state);
	}

	// #endregion Methods
}
