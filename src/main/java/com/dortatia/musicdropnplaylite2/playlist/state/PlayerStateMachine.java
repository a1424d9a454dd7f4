/*
 * Receives playback, fetch and sync callbacks and routes each one to the current PlayerState.
 * setState records the current state and, for six state types, keeps the latest instance in its
 * own field. Most forwarding handlers act only when the current state is that very instance, so a
 * callback that arrives in another state is dropped. The states drive transitions by calling
 * setState back on this machine.
 */
package com.dortatia.musicdropnplaylite2.playlist.state;

import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

public final class PlayerStateMachine implements PlaylistListener, PlaylistEvents, SyncListener
{
	// #region Fields (8)

	private PlayerState state = null;
	private StartingState startingState = null;
	private PreparingState preparingState = null;
	private PlayingState playingState = null;
	private FetchingState fetchingState = null;
	private FetchingState lastFetchingState = null;
	private AutoPromptState autoPromptState = null;
	private DownloadingState downloadingState = null;

	// #endregion Fields

	// #region Constructors (1)

	public PlayerStateMachine()
	{

		// Idle is assigned directly; it has no tracking field, so no setState bookkeeping is
		// needed.
		state = new IdleState(this);
		
	}

	// #endregion Constructors

	// #region Methods (17)

	@Override
	public final void onComplete()
	{
		// The check is by identity, not type: once a newer state has replaced the fetch, such as
		// Idle after a cancel, fetchingState still points at the old instance and the call is
		// dropped.
		if (state == fetchingState)
		{
			state.onFetchDone();
		}
	}

	@Override
	public final void onItem(TrackInfo item)
	{
	}

	public final void setState(PlayerState state)
	{
		this.state = state;

		// Idle and Paused match none of these branches, so installing them changes only the
		// current state and leaves each tracked field at its last value.
		if (state instanceof StartingState)
		{
			startingState = (StartingState)state;
		}
		else if (state instanceof PreparingState)
		{
			preparingState = (PreparingState)state;
		}
		else if (state instanceof PlayingState)
		{
			playingState = (PlayingState)state;
		}
		else if (state instanceof FetchingState)
		{
			fetchingState = (FetchingState)state;
			lastFetchingState = (FetchingState)state;
		}
		else if (state instanceof AutoPromptState)
		{
			autoPromptState = (AutoPromptState)state;
		}
		else if (state instanceof DownloadingState)
		{
			downloadingState = (DownloadingState)state;
		}

	}

	@Override
	public final void onSynced(String item)
	{
		if (state == downloadingState)
		{
			state.onItemSynced(item);
		}
		
	}

	@Override
	public final void onProgress(String item, int percent) { }

	@Override
	public final void onTrackStarted(String path, int length, boolean seekable)
	{
		if (state == preparingState)
		{
			state.onItemStarted(path, length, seekable);
		}
	}


	@Override
	public final void onSyncItem(String key, TrackInfo object)
	{
		if (state == downloadingState)
		{
			state.onItemReady(key, object);
		}
	}

	@Override
	public final void onSyncDone()
	{
		if (state == downloadingState)
		{
			//Done
			state.onSyncDone();
		}
	}
	@Override
	public final void onTrackLoading(String path)
	{
		// After Starting gives way to Preparing, for example, a late loading callback finds state
		// != startingState and is ignored.
		if (state == startingState)
		{
			state.onPrepareRequested();
		}
	}

	@Override
	public final void onItemStatus(String item, int percent)	{ }

	@Override
	public final void onTrackInfo(TrackInfo object)
	{
		// Forwarded in any state; FetchingState is the state that acts on it, and the others keep
		// the no-op default.
		state.onItemLoaded(object);
	}

	public final PlayerState getState()
	{
		return state;
	}

	@Override
	public final void onSeekComplete(String path) 
	{

	}

	@Override
	public final void onPlaybackError(String path, int status)
	{
		// Errors go to whatever state is current, with no identity check; the states that override
		// onItemCompleted each react to the status their own way.
		state.onItemCompleted(path, status);
	}

	@Override
	public final void onSyncProgress(String item, int percent)
	{
		if (state == downloadingState)
		{
			state.onItemUpdated(item, percent);
		}
		
	}
	/**
	 * Playing and AutoPrompt both get onTrackFinished. Playing posts through postOrRun, and
	 * AutoPrompt plays its pending track.
	 */
	@Override
	public final void onTrackFinished(String item)
	{
		if (state == playingState)
		{
			state.onTrackFinished();
		}
		else if (state == autoPromptState)
		{
			state.onTrackFinished();
		}
	}
	@Override
	public final void onSyncError(String item, int errorCode)
	{
		if (state == downloadingState)
		{
			state.onItemSyncError(item, errorCode);
		}
	}

	// #endregion Methods
}
