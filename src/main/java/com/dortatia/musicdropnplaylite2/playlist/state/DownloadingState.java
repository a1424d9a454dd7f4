package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

/**
 * Active while a queue replacement syncs; item events go to the service with the sync listener
 * given on entry.
 */
public final class DownloadingState extends PlayerState
{
	// #region Fields (1)

	private SyncListener listener;

	// #endregion Fields

	// #region Constructors (1)

	DownloadingState(PlayerStateMachine machine, SyncListener listener)
	{
		super(machine);
        this.listener = listener;
	}

    @Override
    final String getStateName() {
        return "DownloadingState";
    }

	// #endregion Constructors

	// #region Methods (6)

	@Override
	public final void onItemSynced(String key)
	{
		LocalService.getInstance().reportItemSynced(key, this.listener);
	}
	@Override
	public final void onItemUpdated(String key, int percent)
	{
		LocalService.getInstance().reportSyncProgress(key, percent, this.listener);
	}

	@Override
	public final void onItemReady(String item, TrackInfo object)
	{
		LocalService.getInstance().updateEntry(item, object, this.listener);
	}

	@Override
	public final void onCancelDownloadRequested()
	{
		// The state changes before the service call, so a callback made during stopDownload
		// already sees Idle.
		machine.setState(new IdleState(this.machine));
		LocalService.getInstance().stopDownload();
	}


	@Override
	public final void onItemSyncError(String key, int errorCode)
	{
		LocalService.getInstance().reportSyncError(key, errorCode, this.listener);
	}

	/**
	 * Reached from the machine's onSyncDone. It returns to Idle, then reports the sync done to the
	 * same listener.
	 */
	@Override
	public final void onSyncDone()
	{
		//Switch back to idle and allow requests again
		machine.setState(new IdleState(this.machine));
		LocalService.getInstance().reportSyncDone(this.listener);
	}

	// #endregion Methods
}
