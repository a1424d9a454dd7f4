/*
 * Toggles the shuffle option in the session store between 1 and 0 on each click, updates the
 * button icon and shows a delayed status dialog.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.account.ShuffleIcons;

final class ShuffleClickListener implements View.OnClickListener {
	private PlaylistView playlist;
	private ImageButton shuffleButton;

	ShuffleClickListener(PlaylistView playlist, ImageButton shuffleButton) {
		this.playlist = playlist;
		this.shuffleButton = shuffleButton;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int mode = playlist.masterCtrl.sessionStore.getShuffleOption().getValue();
		// Any value other than 1, including an unexpected one, becomes 1; only 1 becomes 0.
		if (mode != 1) {
			mode = 1;
		} else {
			mode = 0;
		}
		playlist.masterCtrl.sessionStore.getShuffleOption().setValue(mode);
		shuffleButton.setImageResource(ShuffleIcons.getIcon(mode));
		AlertDialog status = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();
		int message = 0;
		// A new value of 1 shows the shuffle_off text, while 0 shows shuffle_on and reshuffles the
		// current playlist.
		if (mode == 1) {
			message = R.string.shuffle_off;
		} else {
			message = R.string.shuffle_on;
			playlist.playlist.shuffle();
		}
		status.setMessage(playlist.masterCtrl.getContext().getResources().getString(message));
		playlist.masterCtrl.showDialogDelayed(status, 700);
	}
}
