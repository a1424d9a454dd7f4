/*
 * On each click, moves the repeat option in the session store to its next value, updates the
 * button icon and shows a short dialog naming the new mode after a 700 ms delay.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.account.RepeatIcons;

final class RepeatClickListener implements View.OnClickListener {
	private PlaylistView playlist;
	private ImageButton repeatButton;

	/**
	 * Default constructor.
	 * @param playlist The PlaylistView this RepeatClickListener will work on.
	 * @param repeatButton The button being setup with this listener.
	 */
	RepeatClickListener(PlaylistView playlist, ImageButton repeatButton) {
		this.playlist = playlist;
		this.repeatButton = repeatButton;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int mode = playlist.masterCtrl.sessionStore.getRepeatOption().getValue();
		AlertDialog status = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();
		// The cycle is 0 to 1 to 2 and back to 0, and the message names the mode being switched
		// to; for example, a stored 1 shows the repeat-all text and saves 2.
		if (mode == 0) {
			status.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.repeat_current_song));
			mode = 1;
		} else if (mode == 1) {
			status.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.repeat_all_songs));
			mode = 2;
		} else if (mode == 2) {
			status.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.repeat_off));
			mode = 0;
		} else {
			mode = 2;
		}
		playlist.masterCtrl.sessionStore.getRepeatOption().setValue(mode);
		repeatButton.setImageResource(RepeatIcons.getIcon(mode));
		playlist.masterCtrl.showDialogDelayed(status, 700);
	}
}
