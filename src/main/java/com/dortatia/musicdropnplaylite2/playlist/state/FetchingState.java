package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Active while a loaded queue is fetched; item events go to the service with the playlist listener
 * given on entry.
 */
public final class FetchingState extends PlayerState
{
	// #region Fields (1)

	private PlaylistListener queueListener;

	// #endregion Fields

	// #region Constructors (1)

	FetchingState(PlayerStateMachine machine, PlaylistListener listener)
	{
		super(machine);
		this.queueListener = listener;
	}

    @Override
    final String getStateName() {
        return "FetchingState";
    }

	// #endregion Constructors

	// #region Methods (4)

	@Override
	public final void onItemLoaded(TrackInfo track)
	{
		LocalService.getInstance().updateItem(track, queueListener);
	}

	@Override
	public final void onItemCompleted(String track, int status)
	{
		LocalService.getInstance().reportItemStatus(track, status, queueListener);
	}
	/**
	 * The machine calls this from onComplete only while this is the current fetching state. Idle
	 * is set before the listener is told.
	 */
	@Override
	public final void onFetchDone()
	{
		//Switch back to idle and allow requests again
		machine.setState(new IdleState(this.machine));
		LocalService.getInstance().refreshListener(queueListener);
	}

	@Override
	public final void onCancelFetchRequested()
	{
		// Here the service call comes before the switch to Idle, the reverse of onFetchDone.
		LocalService.getInstance().stopFetch();
		//Switch back to idle and allow requests again
		machine.setState(new IdleState(this.machine));
	}

	// #endregion Methods
}
