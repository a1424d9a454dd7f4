/*
 * When a playlist is selected, first builds the controller's components from it and then shows the
 * start screen, in that order.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Playlist;

final class PlaylistSelectionHandler implements PlaylistListener {
    private MainController owner;
    private MusicDropNPlayActivity activity;

    PlaylistSelectionHandler(MainController owner, MusicDropNPlayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onPlaylistSelected(Playlist playlist) {
        owner.createComponents(playlist);
        owner.showStartScreen();
    }
}
