package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.playlist.Playlist;

/**
 * Playlist ready callback receiver.
 *
 * <p>Creates the controller's components for the playlist and then shows the
 * first screen.</p>
 */
final class PlaylistReadyListener implements PlaylistListener {

    private RequestPlaylistTask initTask;

    /**
     * Constructs a callback receiver.
     *
     * @param servInit The RequestPlaylistTask holding the controller
     */
    PlaylistReadyListener(RequestPlaylistTask servInit) {
        initTask = servInit;
    }

    /**
     * Creates the controller's components and shows the start screen.
     */
    @Override
    public final void onPlaylistSelected(Playlist newPlaylist) {
        // Order matters: showStartScreen reads sessionStore, networkChecker and the screens that
        // createComponents sets.
        initTask.owner.createComponents(newPlaylist);
        initTask.owner.showStartScreen();
    }
}
