package com.dortatia.musicdropnplaylite2.playlist;

import android.view.View;

/**
 * Opens the activity's options menu from an on-screen button.
 */
final class OptionsMenuListener implements View.OnClickListener {
	private PlaylistView playlist;

	/**
	 * Default constructor.
	 * @param playlist The PlaylistView this OptionsMenuListener is working with.
	 */
	OptionsMenuListener(PlaylistView playlist) {
		this.playlist = playlist;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		playlist.masterCtrl.getActivity().openOptionsMenu();
	}
}
