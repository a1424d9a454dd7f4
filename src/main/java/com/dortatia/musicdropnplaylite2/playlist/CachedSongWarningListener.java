/*
 * Shows a delayed warning when a state change reports false: it builds an alert with the
 * song-not-cached message and hands it to the master controller, which displays it after 4000 ms.
 * A true state does nothing.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;

import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.StateListener;

final class CachedSongWarningListener implements StateListener
{
    private PlaylistView playlist;

    CachedSongWarningListener(PlaylistView playlistView)
    {
        super();
        playlist = playlistView;
    }

    @Override
    public final void onStateChanged(boolean state)
    {
        if (!state)
        {
            AlertDialog alert = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();
            alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_song_not_cached));
            playlist.masterCtrl.showDialogDelayed(alert, 4000L);
        }
    }
}
