package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.widget.Widget;

/**
 * Widget refresh runnable.
 *
 * <p>Updates the home screen widget with the current track's display name and artist,
 * passes the track to the player, then schedules a WidgetPlayTask.</p>
 */
final class WidgetRefreshTask implements Runnable {

    final PlaylistSwitchTask state;

    /**
     * Constructs a widget refresh runnable for a playlist switch.
     *
     * @param switchState The parent PlaylistSwitchTask holding context
     */
    WidgetRefreshTask(PlaylistSwitchTask switchState) {
        state = switchState;
    }

    /**
     * Updates the widget and the player, then schedules a WidgetPlayTask.
     */
    @Override
    public final void run() {
        // Order: the widget is updated, then the player track is set, then a WidgetPlayTask is
        // handed to LocalService.dispatch.
        Widget.updateTrack(state.service.appContext,
                state.song.getDisplayName(), state.song.getArtist());
        // The index comes from the service's playlist, and state.startPlayback is passed through
        // unchanged.
        state.service.player.playTrack(state.song.getKey(),
                state.startPlayback, state.service.playlist.indexOfSong(state.song));
        LocalService.dispatch(new WidgetPlayTask(this), null);
    }
}
