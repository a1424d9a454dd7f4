/*
 * Refreshes the playlist and its status icon, then posts itself again on the main controller's
 * handler after 3000 ms, so the cycle repeats until getHandler returns null.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.os.Handler;

import com.dortatia.musicdropnplaylite2.MainController;

final class PeriodicRefresher implements Runnable {
	private PlaylistView playlist;

	PeriodicRefresher(PlaylistView view) {
		this.playlist = view;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		playlist.refreshList();
		PlaylistView.updateStatusIcon(playlist);
		Handler handler = MainController.getHandler();
		if (handler != null) {
			handler.postDelayed(this, 3000);
		}
	}
}
