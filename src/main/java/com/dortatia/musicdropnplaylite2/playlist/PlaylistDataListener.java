/*
 * Refreshes the playlist screen when the service reports stored entries. Each report invalidates
 * the list rows and calls refreshList. A single-entry report for the song currently selected also
 * fills the seek bar's secondary progress to its maximum; writeAll ignores the paths it receives.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.service.PlaylistWriter;

import java.util.ArrayList;

final class PlaylistDataListener implements PlaylistWriter
{
    private PlaylistView playlist;

    PlaylistDataListener(PlaylistView playlistView)
    {
        playlist = playlistView;
    }

    @Override
    public final void writeEntry(String songId, String path)
    {
        Song selectedSong = playlist.playlist.getCurrentSong();
        if (selectedSong != null && selectedSong.getKey().equals(songId))
        {
            playlist.seekBar.setSecondaryProgress(playlist.seekBar.getMax());
        }
        playlist.songList.invalidateViews();
        playlist.refreshList();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void writeAll(ArrayList paths)
    {
        playlist.songList.invalidateViews();
        playlist.refreshList();
    }
}
