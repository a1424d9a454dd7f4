/*
 * Reports a batch download to the user through the progress dialog it is given. The sync service
 * calls these methods as files start, progress, finish or fail, and each call except the last
 * rewrites the dialog's message and, in some cases, its bar. Download and failure counts are kept
 * in fields, and buildStatus turns them into the status text. onSyncDone replaces the progress
 * view with a summary alert. The alert's extra line and its button depend on the last error code
 * that onSyncError kept.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

final class DownloadListener implements SyncListener {

    private PlaylistView owner;
    private ProgressDialog progressDialog;
    private String ofText;
    private int total;
    private int downloadedCount;
    private String errorText;
    private int errorCount;
    private int errorCode;
    private String downloadingText;

    /**
     * count is the number of files queued. It stays fixed as the denominator, while
     * downloadedCount and errorCount grow from zero.
     */
    DownloadListener(PlaylistView scr, String ofText, int count, String errorText, String downloadingText, ProgressDialog dlg) {
        owner = scr;
        this.ofText = ofText;
        total = count;
        this.errorText = errorText;
        this.downloadingText = downloadingText;
        progressDialog = dlg;
        downloadedCount = 0;
        errorCount = 0;
        // -1 means none of the codes 0, 2 or 3 has been reported, so onSyncDone adds no extra
        // line.
        errorCode = -1;
    }

    private String buildStatus() {
        // With 2 done out of 5, this gives "2 of 5" followed by the word that AppUtils.pickString
        // picks for total; a line with the error count is added only after a failure.
        String msg = downloadedCount + " " + ofText + " " + total + " " + AppUtils.pickString(total, R.string.song_downloaded, R.string.songs_downloaded, owner.masterCtrl.getContext().getResources());
        if (errorCount > 0)
            msg += "\n" + errorCount + " " + errorText;
        return msg;
    }

    @Override
    public final void onSynced(String file) {
        String msg = buildStatus() + "\n\n" + downloadingText + ": \"" + file + "\"";
        progressDialog.setMessage(msg);
    }

    @Override
    public final void onSyncItem(String file, TrackInfo info) {
        // The count goes up before the text is built, so the message already includes this file.
        downloadedCount++;
        String msg = buildStatus() + "\n\n" + Song.stripExtension(file) + " is downloaded";
        progressDialog.setMessage(msg);
        // The bar tracks one file's percent, so a finished file fills it to 100.
        progressDialog.setProgress(100);
        // The list is redrawn so the row of the song that just arrived shows its new state.
        owner.songList.invalidateViews();
        owner.adapter.refresh();
    }

    @Override
    public final void onSyncDone() {
        AlertDialog dlg = new AlertDialog.Builder(owner.masterCtrl.getContext()).create();
        // The plural word here is chosen by downloadedCount, not total, because the summary
        // reports what actually arrived.
        String msg = owner.masterCtrl.getContext().getResources().getString(R.string.finish_downloading) + "\n\n" + downloadedCount + " " + AppUtils.pickString(downloadedCount, R.string.song_downloaded, R.string.songs_downloaded, owner.masterCtrl.getContext().getResources());
        if (errorCount > 0)
            msg += "\n" + errorCount + " " + errorText;
        // Only the last recorded code adds a line, so a code 3 reported before a code 2 shows only
        // the code 2 message.
        if (errorCode == 3)
            msg += "\n\n" + owner.masterCtrl.getContext().getResources().getString(R.string.msg_download_error_cachefull);
        else if (errorCode == 0)
            msg += "\n\n" + owner.masterCtrl.getContext().getResources().getString(R.string.dropbox_authen_failed_rebooting);
        else if (errorCode == 2)
            msg += "\n\n" + owner.masterCtrl.getContext().getResources().getString(R.string.msg_download_error_file);
        dlg.setMessage(msg);
        // Code 0 gives a dialog that can't be cancelled and has no OK button. After 3000 ms a
        // StopServiceAfterDownloadTask runs, or the service stops at once when there is no handler.
        if (errorCode == 0) {
            dlg.setCancelable(false);
            Handler h = MainController.getHandler();
            if (h != null)
                h.postDelayed(new StopServiceAfterDownloadTask(this), 3000);
            else
                LocalService.getInstance().stopService();
        } else {
            // Every outcome other than code 0 gets an OK button, which dismisses the alert through
            // DismissClickListener.
            dlg.setButton(owner.masterCtrl.getContext().getResources().getString(R.string.ok), new DismissClickListener(this, dlg));
        }
        owner.masterCtrl.showDialog(dlg);
    }

    @Override
    public final void onSyncProgress(String file, int progress) {
        String msg = buildStatus() + "\n\n" + downloadingText + ": \"" + file + "\"";
        progressDialog.setMessage(msg);
        progressDialog.setProgress(progress);
    }

    @Override
    public final void onSyncError(String file, int code) {
        // Every failure is counted, whatever its code.
        errorCount++;
        // Only codes 2, 3 and 0 overwrite errorCode, and a later one replaces an earlier one. Any
        // other code leaves the previous value, so a code 2 followed by a code 5 still ends as 2.
        switch (code) {
            case 2:
            case 3:
            case 0:
                errorCode = code;
                break;
            default:
                break;
        }
    }
}
