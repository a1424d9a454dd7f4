/*
 * Applies each playback progress report to the playlist screen's seek bar, time label and playlist
 * index. It re-posts progressUpdater every 800 ms until progress reaches the song's duration.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.os.Handler;
import android.text.format.DateUtils;

import com.dortatia.musicdropnplaylite2.IntCallback;
import com.dortatia.musicdropnplaylite2.MainController;

final class PlaybackProgressListener implements IntCallback {
	private DeferredUpdate update;

	PlaybackProgressListener(DeferredUpdate deferredupdate) {
		update = deferredupdate;
	}

	@Override
	public final void onProgress(int progress) {
		int duration = PlaylistView.currentSongDuration(update.playlist);
		if (!update.playlist.pendingRefresh) {
			if (!update.playlist.seekBar.isEnabled())
				update.playlist.seekBar.setEnabled(true);
			update.playlist.seekBar.setProgress(progress);
			update.playlist.currentTimeView.setText(DateUtils
					.formatElapsedTime(progress / 1000L));
			update.playlist.playlist.setIndex(progress);
		} else if (Math.abs(progress - update.playlist.pendingPosition) < Math
				.abs(progress - update.playlist.lastPosition)) {
			update.playlist.pendingRefresh = false;
		}
		if (progress < duration) {
			Handler handler = MainController.getHandler();
			if (handler != null)
				handler.postDelayed(update.playlist.progressUpdater, 800L);
		}
	}
}
