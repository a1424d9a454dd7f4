package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Selects the first song when the reported status is false.
 */
final class PlaybackStateListener implements BooleanStatusListener {
	private EditListAdapter owner;

	/**
	 * Default constructor.
	 * @param owner The EditListAdapter that the PlaybackStateListener is working with.
	 */
	PlaybackStateListener(EditListAdapter owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.dortatia.musicdropnplaylite2.BooleanStatusListener#onStatus(boolean)
	 */
	@Override
	public void onStatus(boolean playing) {
		// Only a false status acts; a true status leaves the current selection alone.
		if (!playing) {
			LocalService.getInstance().selectFirstSong();
		}
	}
}
