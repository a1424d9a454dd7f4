/*
 * Asks the current LocalService instance to select a playlist and report it to a
 * PlaylistReadyListener built around this task.
 */
package com.dortatia.musicdropnplaylite2;

final class RequestPlaylistTask implements Runnable {
    final MainController owner;
    private MusicDropNPlayActivity activity;

    RequestPlaylistTask(MainController owner, MusicDropNPlayActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LocalService.getInstance().selectPlaylist(
            new PlaylistReadyListener(this)
        );
    }
}
