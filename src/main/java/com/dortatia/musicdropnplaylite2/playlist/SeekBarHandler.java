/*
 * Turns user drags on the seek bar into a seek. While seeking is enabled in the session store,
 * touch moves record the position in pendingPosition. Releasing the bar then sets pendingRefresh
 * and asks the service for the position through a SeekBarListener. When seeking is disabled,
 * starting a drag shows a warning after 3000 ms.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.widget.SeekBar;

import com.dortatia.musicdropnplaylite2.R;

final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener
{
    final PlaylistView playlist;

    SeekBarHandler(PlaylistView playlistview)
    {
        playlist = playlistview;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch)
    {
        // Programmatic setProgress calls arrive with fromTouch false, so progress updates never
        // overwrite the pending position.
        if (playlist.masterCtrl.sessionStore.getSeekingEnabled().getValue() && playlist.service != null && fromTouch)
        {
            playlist.pendingPosition = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        if (!playlist.masterCtrl.sessionStore.getSeekingEnabled().getValue())
        {
            AlertDialog alert = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();
            alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.seeking_not_support_warning));
            playlist.masterCtrl.showDialogDelayed(alert, 3000L);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        if (playlist.masterCtrl.sessionStore.getSeekingEnabled().getValue())
        {
            playlist.pendingRefresh = true;
            playlist.service.requestPosition(new SeekBarListener(this));
        }
    }
}
