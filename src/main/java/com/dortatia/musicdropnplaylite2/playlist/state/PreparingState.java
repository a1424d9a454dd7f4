package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Waits for the service to report that the item started, then moves to Playing.
 */
public final class PreparingState extends PlayerState
{
	// #region Constructors (1)

	PreparingState(PlayerStateMachine machine)
	{
		super(machine);
		
	}

    @Override
    final String getStateName() {
        return "PreparingState";
    }

	// #endregion Constructors

	// #region Methods (5)

	@Override
	public final void onItemStarted(String key, int length, boolean seekable)
	{
		// Playing is set before chainCallback, so callbacks from the start see Playing.
		PlayingState state = new PlayingState(this.machine);
		machine.setState(state);
		LocalService.getInstance().chainCallback(key, length, seekable);
	}
	@Override
	public final void onStopRequested(boolean clearCurrentSong)
	{
		machine.setState(new IdleState(machine));
		LocalService.getInstance().stopPlayback(clearCurrentSong);
	}
	/**
	 * Other statuses, such as 0, 1 or 6, leave the state unchanged here and let playNextTrackOr
	 * choose between an AutoPrompt and an Idle state.
	 */
	@Override
	public final void onItemCompleted(String key, int status)
	{
		//Statuses 2 to 5 end the item directly
		if (status == 2 || status == 4 ||
				status == 3 || status == 5)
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

	public final void onNextRequested()
	{
		LocalService.getInstance().playNextTrackOr(new AutoPromptState(this.machine), null);
	}

	public final void onPreviousRequested()
	{
		LocalService.getInstance().playPreviousTrack(new AutoPromptState(machine));
	}

	// #endregion Methods
}
