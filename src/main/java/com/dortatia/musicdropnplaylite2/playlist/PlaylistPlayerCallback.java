/*
 * Updates the playlist screen from playback service events: the seek bar, the time labels, the
 * pause/play button, the highlighted playing row and alert dialogs. It shares state with
 * PlaylistView through that view's fields: the progressUpdater runnable posted on MainController's
 * handler, the pendingRefresh flag that SeekBarHandler also sets, and the playlist index. A track
 * start sets the seek bar to the track's length, schedules the progress updater and queues cache
 * lookups for uncached songs. A stop, a finished track or most errors clear the highlight or
 * return the index to 0.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.account.AutoMode;
import com.dortatia.musicdropnplaylite2.media.NetworkState;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

/**
 * PlaylistPlayerCallback provides extended PlaylistEvents capabilities,
 * for use with PlaylistView
 */
public final class PlaylistPlayerCallback implements PlaylistEvents
{
    /**
     * The view whose widgets and fields every callback reads and changes.
     */
    final PlaylistView playlist;

    public PlaylistPlayerCallback(PlaylistView playlistview)
    {
        super();
        playlist = playlistview;
    }

    public final void handleQueueChanged()
    {
        PlaylistView.refreshAfterChange(playlist);
    }

    public final void onRefresh()
    {
        playlist.showPreparingDialog();
    }

    @Override
    public final void onItem(TrackInfo track)
    {
        PlaylistView.applyTrackInfo(playlist, track);
    }

    /**
     * Builds a non-cancelable alert, so the back key does not dismiss it; a mode other than
     * AutoOffline or AutoOnline leaves the alert with no message.
     */
    public final void onNetworkStateChanged(AutoMode mode)
    {
        AlertDialog alert = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();
        if (mode == AutoMode.AutoOffline)
        {
            alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_network_down_playing_cached_songs));
        }
        else if (mode == AutoMode.AutoOnline)
        {
            alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_network_back_playing_all));
        }
        alert.setCancelable(false);
        playlist.masterCtrl.showDialog(alert);
    }

    /**
     * Cancels any queued progressUpdater first, so a stale tick cannot move the seek bar after
     * playback changed. A non-null song only shows the preparing dialog. A null song resets the
     * controls, with duration taken in milliseconds: 185000 becomes 185 seconds before formatting.
     */
    public final void onPlaybackChanged(Song song, Long duration)
    {
        Handler handler = MainController.getHandler();
        if (handler != null)
        {
            handler.removeCallbacks(playlist.progressUpdater);
        }
        // Clears the flag that SeekBarHandler raises when a seek is released.
        playlist.pendingRefresh = false;
        if (song != null)
        {
            playlist.showPreparingDialog();
        }
        else
        {
            playlist.pauseButton.setImageResource(R.drawable.btn_playlist_play);
            if (duration != null)
            {
                playlist.currentTimeView.setText(DateUtils.formatElapsedTime(duration.longValue() / 1000L));
            }
            playlist.seekBar.setProgress(0);
            playlist.seekBar.setSecondaryProgress(0);
            // -1 removes the playing-row highlight.
            playlist.adapter.setPlayingPosition(-1);
        }
    }

    /**
     * progress is treated as a percentage and scaled to the seek bar's range; an id that matches
     * no song is ignored.
     */
    @Override
    public final void onProgress(final String songId, final int progress)
    {
        Song song = playlist.playlist.findSongById(songId);
        if (song != null)
        {
            if (!song.isCached())
            {
                int max = playlist.seekBar.getMax();
                // Multiplying before dividing keeps precision in integer math: with max 250 and
                // progress 33 this gives 82, where dividing first would give 0.
                int seek = max * progress / 100;
                playlist.seekBar.setSecondaryProgress(seek);

            }
            else
            {
                // A cached song shows a full secondary bar whatever progress says.
                playlist.seekBar.setSecondaryProgress(playlist.seekBar.getMax());
            }
        }
    }

    /**
     * Sets up the screen for a newly started track; length becomes the seek bar's max, so later
     * progress values must use the same units. showMainContent runs even when the id matches no
     * song.
     */
    @Override
    public final void onTrackStarted(String songId, int length, boolean seekable)
    {
        Song song = playlist.playlist.findSongById(songId);
        playlist.masterCtrl.showMainContent();
        if (song != null)
        {
            int index = playlist.playlist.indexOfSong(song);
            playlist.adapter.setPlayingPosition(index);
            // getDuration() is divided by 1000 before formatting, the same scaling as duration in
            // onPlaybackChanged.
            playlist.totalTimeView.setText(DateUtils.formatElapsedTime(song.getDuration() / 1000));
            playlist.seekBar.setMax(length);
            playlist.seekBar.setEnabled(true);
            Handler handler = MainController.getHandler();
            if (handler != null)
            {
                // Removing before posting keeps only one progressUpdater queued, and the first
                // tick comes after 1000 ms.
                handler.removeCallbacks(playlist.progressUpdater);
                handler.postDelayed(playlist.progressUpdater, 1000L);
                playlist.pendingRefresh = false;
            }
            playlist.pauseButton.setImageResource(R.drawable.btn_playlist_pause);
            // SeekBarHandler reads this value to decide whether a drag seeks or shows a warning.
            playlist.masterCtrl.sessionStore.getSeekingEnabled().setValue(seekable);
            Drawable thumb;
            if (seekable == true)
                thumb = playlist.masterCtrl.getContext().getResources().getDrawable(R.drawable.seekbar_thumb);
            else
                thumb = playlist.masterCtrl.getContext().getResources().getDrawable(R.drawable.seekbar_thumb_dis);

            // Gives the thumb its intrinsic size as bounds before installing it on the seek bar.
            thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()));
            playlist.seekBar.setThumb(thumb);

            if (song.isCached())
            {
                playlist.seekBar.setSecondaryProgress(playlist.seekBar.getMax());
            }
            else if (song.isUncached())
            {
                // Queues a cache-state lookup for every uncached song in the list, this one
                // included, each with a SongActionCallback holding that song; the loop ends when
                // the iterator runs out.
                Collection allSongs = playlist.playlist.getSongs();
                Iterator it = allSongs.iterator();
                do
                {
                    if(!it.hasNext())
                        break;
                    Song sg = (Song)it.next();
                    if(sg.isUncached())
                    {
                        String key = sg.getKey();
                        playlist.service.lookupCacheState(key, new SongActionCallback(this, sg));
                    }
                }
                while(true);
            }
            // Auto-scrolling to the playing row happens only for these three list types.
            SongListType listType = playlist.playlist.getListType();
            if (listType == SongListType.WHOLE_SONG_LIST || listType == SongListType.ALBUM_SONG_LIST || listType == SongListType.ARTIST_SONG_LIST)
            {
                try
                {
                    // smoothScrollToPosition(int) is looked up by reflection; if it cannot be
                    // found or invoked, the exception is caught and the list simply does not
                    // scroll.
                    Method smoothScrollToPosition = ListView.class.getMethod("smoothScrollToPosition", new Class[]
                    {
                        Integer.TYPE
                    });
                    if(smoothScrollToPosition != null)
                    {
                        int position = playlist.playlist.indexOfSong(song);
                        smoothScrollToPosition.invoke(playlist.songList, new Object[]
                                                                        {
                            Integer.valueOf(position)
                        });
                    }
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * Seek completion and track loading cause no screen change.
     */
    @Override
    public final void onSeekComplete(String songId)
    {
    }

    @Override
    public final void onTrackLoading(String songId)
    {
    }

    public final void showPauseButton()
    {
        playlist.pauseButton.setImageResource(R.drawable.btn_playlist_pause);
    }

    /**
     * Codes 2 and 4 show an error dialog through the master controller and leave the playing row
     * and index alone. Every other code builds an alert shown after 5000 ms, clears the highlight
     * and sets the index to 0; codes outside 0, 1, 3 and 5 get an alert with no message.
     */
    @Override
    public final void onPlaybackError(String songId, int result)
    {
        AlertDialog alert = new AlertDialog.Builder(playlist.masterCtrl.getContext()).create();

        if (result == 2)
            playlist.masterCtrl.showErrorDialog(R.string.msg_sdcard_connected);
        else if (result == 4)
            playlist.masterCtrl.showErrorDialog(R.string.msg_no_google_account_warning);
        else
        {
            if (result == 1)
                alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_song_in_bad_format));
            else if (result == 3)
            {
                // For code 3 the message depends on connectivity and on whether LocalService is
                // paused.
                if (NetworkState.getInstance(playlist.masterCtrl.getContext()).isConnected())
                {
                    if ((LocalService.getInstance()).paused)
                    {
                        // This case shows the alert at once rather than delayed and returns early.
                        // Before returning, it schedules StopPlaybackTask in 3000 ms, or stops the
                        // service directly when no handler exists.
                        alert.setMessage(playlist.masterCtrl.getContext().getString(R.string.dropbox_authen_failed_rebooting));
                        alert.setCancelable(false);
                        // wait a few seconds, then reboot
                        if (MainController.getHandler() != null)
                            MainController.getHandler().postDelayed(new StopPlaybackTask(this), 3000L);
                        else
                            (LocalService.getInstance()).stopService();

                        playlist.masterCtrl.showDialog(alert);
                        playlist.adapter.setPlayingPosition(-1);
                        playlist.playlist.setIndex(0);
                        return;
                    }
                    else
                    {
                        alert.setMessage(playlist.masterCtrl.getContext().getString(R.string.dropbox_authen_failed_warning));
                    }
                }
                else
                    alert.setMessage(playlist.masterCtrl.getContext().getString(R.string.dropbox_authen_failed_warning));
            }
            else if (result == 5)
                alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_playback_error_file));
            else if (result == 0)
                alert.setMessage(playlist.masterCtrl.getContext().getResources().getString(R.string.msg_network_down_no_streaming));

            playlist.masterCtrl.showDialogDelayed(alert, 5000L);
            playlist.adapter.setPlayingPosition(-1);
            playlist.playlist.setIndex(0);
        }
    }

    public final void showPlayButton()
    {
        playlist.pauseButton.setImageResource(R.drawable.btn_playlist_play);
    }

    @Override
    public final void onTrackFinished(String songId)
    {
        // The index goes back to 0 whatever song id is passed.
        playlist.playlist.setIndex(0);
    }

    /**
     * Clears the highlight before showing the same sdcard error that onPlaybackError code 2 shows,
     * which leaves the highlight in place.
     */
    public final void onSdCardConnected()
    {
        playlist.adapter.setPlayingPosition(-1);
        playlist.masterCtrl.showErrorDialog(R.string.msg_sdcard_connected);
    }
}
