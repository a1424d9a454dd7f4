/*
 * When run, asks the service for the current position and delivers it to a
 * PlaybackProgressListener built around this task.
 */
package com.dortatia.musicdropnplaylite2.playlist;

final class DeferredUpdate implements Runnable
{
    final PlaylistView playlist;

    DeferredUpdate(PlaylistView playlistview)
    {
        super();
        playlist = playlistview;
    }

    @Override
    public final void run()
    {
        playlist.service.requestPosition(new PlaybackProgressListener(this));
    }
}
