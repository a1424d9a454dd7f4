/*
 * Handles a tap on one explorer row, fixed to its position. A c entry is pushed onto the history
 * and opened through the cache; a supported audio file toggles the enabled flag of the Song the
 * adapter made for its d key, updates pendingAdds and the row's icon, then refreshes the count.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import com.dortatia.musicdropnplaylite2.LiteVersionInfo;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dropbox.client2.b_2;

final class FileItemClickListener
implements View.OnClickListener {
    private static boolean assertionsDisabled = !FileListAdapter.class.desiredAssertionStatus();
    final FileListAdapter adapter;
    private int position;

    FileItemClickListener(FileListAdapter fileListAdapter, int position) {
        this.adapter = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        b_2 entry = (b_2)this.adapter.getItem(this.position);
        if (entry == null) {
            return;
        }
        if (entry.c) {
            this.adapter.explorer.pushPath(entry.d);
            this.adapter.explorer.navigateTo(entry.d, false);
            return;
        }
        if (AppUtils.isSupportedAudio(entry.a().toLowerCase())) {
            // FileListAdapter.getView puts the Song into selections when it draws the row, so a
            // tapped row already has one.
            if (!(assertionsDisabled || this.adapter.selections.containsKey(entry.d))) {
                throw new AssertionError();
            }
            Song song = (Song)this.adapter.selections.get(entry.d);
            ImageButton imageButton = (ImageButton)view.findViewById(R.id.added_icon);
            if (!song.isEnabled()) {
                // Enabling is refused once the count reaches liteVersionLength, since count >
                // limit - 1 means count >= limit; disabling is never limited.
                if (this.adapter.activity.searchHelper.countSelectedSongs() > LiteVersionInfo.liteVersionLength - 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this.adapter.activity.getContext()).create();
                    alertDialog.setMessage(MainController.appContext.getResources().getString(R.string.lite_version_warning));
                    alertDialog.setButton("Get Full Version", new AdapterUpgradeListener(this));
                    this.adapter.activity.showDialog(alertDialog);
                    return;
                }
                song.setEnabled(true);
                this.adapter.pendingAdds.add(song);
                imageButton.setImageResource(R.drawable.btn_fileexplorer_select);
            } else {
                song.setEnabled(false);
                // A song marked and unmarked in one visit leaves pendingAdds as it was, though
                // BackClickListener still records its disabled state.
                this.adapter.pendingAdds.remove(song);
                imageButton.setImageResource(R.drawable.btn_fileexplorer_unselect);
            }
            this.adapter.explorer.updateCountText();
        }
    }
}
