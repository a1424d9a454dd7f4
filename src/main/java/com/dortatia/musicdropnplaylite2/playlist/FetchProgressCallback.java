/*
 * Tracks a service file-info fetch for the playlist screen. Each track result or failure advances
 * a counter that is shown as a percentage in the progress dialog. Each result is applied to the
 * view, stored in the service's playlistCache and redrawn. Completion runs the finishing runnable
 * unless the device is connected and the service is paused.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.media.NetworkState;

final class FetchProgressCallback implements PlaylistListener {
	private PlaylistView playlistView;
	private Runnable onFinished;
	/**
	 * Number of files expected; fetched counts both results and failures toward it.
	 */
	private int total;
	private int fetched;
	private ProgressDialog progressDialog;

	FetchProgressCallback(PlaylistView playlistView,
			ProgressDialog progressDialog, int total,
			Runnable runnable) {
		this.playlistView  = playlistView;
		this.progressDialog = progressDialog;
		this.total         = total;
		onFinished         = runnable;
		fetched            = 0;
	}

	@Override
	public final void onComplete() {
		// When the device is connected and the service is paused, the finishing runnable is
		// skipped.
		if (!NetworkState.getInstance(
				playlistView.masterCtrl.getContext()).isConnected()
				|| !LocalService
						.getInstance()
					.paused) {
			onFinished.run();
		}
	}

	@Override
	public final void onTrackInfo(TrackInfo trackinfo) {
		fetched++;
		PlaylistView.applyTrackInfo(playlistView, trackinfo);

		String fetching_fileinfo = playlistView.masterCtrl.getContext()
				.getResources().getString(R.string.fetching_file_info);
		// The percent is fetched over total as a float, truncated: 3 of 8 gives 37.5, shown as
		// 37%.
		progressDialog.setMessage(fetching_fileinfo
				+ " ... "
				+ (int) (fetched / (float) total * 100F) + "%");

		LocalService.getInstance().playlistCache.put(trackinfo.key, trackinfo);
		playlistView.songList.invalidateViews();
		playlistView.adapter.refresh();
	}

	@Override
	public final void onItemStatus(String file, int code) {
		// Code 0 while connected and paused shows a non-cancelable alert and shuts the service
		// down; in every other case it only changes the dialog text. Code 0 does not advance the
		// counter.
		if (code == 0) {
			if (NetworkState.getInstance(
					playlistView.masterCtrl.getContext()).isConnected()) {
				if (LocalService.getInstance().paused) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							playlistView.masterCtrl.getContext()).create();
					alertDialog
							.setMessage(playlistView.masterCtrl.getContext()
									.getString(
											R.string.dropbox_authen_failed_rebooting));
					// Non-cancelable: with a handler, StopServiceAfterFetchTask runs after 3 s; without one, the
					// service stops at once.
					alertDialog.setCancelable(false);
					if (MainController.getHandler() != null)
						MainController.getHandler().postDelayed(new StopServiceAfterFetchTask(this),
								3000L);
					else
						LocalService.getInstance().stopService();
					playlistView.masterCtrl.showDialog(alertDialog);
				} else {
					progressDialog
							.setMessage(playlistView.masterCtrl.getContext()
									.getString(
											R.string.dropbox_authen_failed_warning));
				}
			} else {
				progressDialog
						.setMessage(playlistView.masterCtrl.getContext()
								.getString(
										R.string.dropbox_authen_failed_warning));
			}
		} else if (code == 1) {
			// Code 1 counts toward progress; any other code also counts but replaces the message
			// without a percentage.
			fetched++;
			String fetching_fileinfo = playlistView.masterCtrl
					.getContext().getResources()
					.getString(R.string.msg_network_error_fetching);
			progressDialog.setMessage(fetching_fileinfo
					+ " ... "
					+ (int) (fetched / (float) total * 100F)
					+ "%");
		} else {
			fetched++;
			progressDialog
					.setMessage(playlistView.masterCtrl.getContext()
							.getResources()
							.getString(R.string.msg_other_fetching_error));
		}
	}
}
