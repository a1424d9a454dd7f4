/*
 * Plays songs from the playlist screen under Robolectric, with a clock and a network that the test
 * controls. It checks the player's buttons and labels, the notification, the cache files and the
 * dialog messages. start signs in on a fresh device and builds the playlist, and after it every
 * helper uses the screen and list fields. play runs an action with the clock going, waits until
 * the named row plays and the pause button shows its pause icon, then stops the clock again. The
 * first test covers streaming, caching, offline play, a deleted file and a missing SD card; the
 * second covers the buttons, seeking, repeat and shuffle.
 */
package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Playing songs from the playlist: streaming through the local caching proxy into the cache, the
 * tags and disk icon that follow, offline play, the player's buttons, the repeat and shuffle
 * modes at the end of a song, and what a tap on a song that cannot play brings.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Set by start; the helpers read resources and the controller through it.
     */
    private MusicDropNPlayActivity app;
    /**
     * Root view of the playlist screen, where the player's buttons, labels and seek bar are found
     * by id.
     */
    private View screen;
    /**
     * The playlist's ListView, read through fresh adapter rows by playingRow and diskIcon.
     */
    private ListView list;

    /**
     * Clears the Dropbox root override that the streaming test sets, so the other tests use the
     * default sample folder.
     */
    @After
    public void dropboxBack() {
        System.clearProperty("dropbox.root");
    }

    /**
     * Must run before any helper, because it sets app, then adds the songs, then takes screen and
     * list from the playlist screen.
     */
    private void start(String... songs) {
        AppHost.device();
        AppHost.signedIn();
        app = AppHost.launch().get();
        AppHost.addSongs(app, songs);
        screen = app.controller.playlistScreen.getView();
        list = screen.findViewById(R.id.coollist);
    }

    /** Does the action with the clock going, waits until the row plays, then holds the clock. */
    private void play(Runnable action, String title) {
        AppHost.setClock(true);
        action.run();
        // The wait needs both the play indicator on the named row and the pause icon, so a row
        // that is only marked while still preparing does not count.
        AppHost.waitFor(() -> title.equals(playingRow()) && icon(R.id.pause).equals("btn_playlist_pause"), 15000);
        // Stopping the clock after the wait keeps the song from moving on while the test inspects
        // the screen; the short idle runs the UI work still pending.
        AppHost.setClock(false);
        AppHost.idle(100);
    }

    private void click(int id) {
        // Each press is followed by an idle, so its effects reach the views before the next check.
        screen.findViewById(id).performClick();
        AppHost.idle(100);
    }

    /** The title of the row marked as playing, or null. */
    private String playingRow() {
        // Scans fresh rows from the adapter and returns the title of the first row whose play
        // indicator is visible.
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            View row = list.getAdapter().getView(pos, null, list);
            if (row.findViewById(R.id.play_indicator).getVisibility() == View.VISIBLE) {
                return ((TextView) row.findViewById(R.id.title)).getText().toString();
            }
        }
        return null;
    }

    private boolean diskIcon(int pos) {
        // True when the row at pos shows the disk icon; the tests pair it with the song being in
        // the cache.
        return list.getAdapter().getView(pos, null, list).findViewById(R.id.disk_icon).getVisibility() == View.VISIBLE;
    }

    private String icon(int id) {
        // Resolves the button's drawable to the name of the resource it was created from.
        return app.getResources().getResourceEntryName(shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The messages of the dialogs shown so far, the latest last. */
    private static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs are collected, and String.valueOf turns a null message into "null"
            // rather than failing.
            if (d instanceof AlertDialog) out.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        }
        return out;
    }

    private static String lastDialog() {
        List<String> all = dialogs();
        // Fails with an index error if no alert dialog has been shown yet.
        return all.get(all.size() - 1);
    }

    /** The cache file holds the song's Dropbox path as its header, then the song's own bytes. */
    private static void assertCached(String path) throws Exception {
        // Cache files are named by the hashCode of the Dropbox path, under mdnpl/cache in the test
        // storage.
        byte[] cached = Files.readAllBytes(new File(AppHost.STORAGE, "mdnpl/cache/" + path.hashCode()).toPath());
        byte[] source = Files.readAllBytes(new File("stubs/dropbox" + path).toPath());
        // The header is whatever the cache file holds beyond the source bytes; for example, a
        // 25168-byte song in a 25200-byte file leaves 32 header bytes, which must deserialize to
        // the path.
        int header = cached.length - source.length;
        assertEquals(path, new ObjectInputStream(new ByteArrayInputStream(cached, 0, header)).readObject());
        assertArrayEquals(source, Arrays.copyOfRange(cached, header, cached.length));
    }

    /** Drags the seek bar to the position (ms); a negative one counts back from its end. */
    private void seek(int position) {
        SeekBar bar = screen.findViewById(R.id.seekbar);
        // Calls the listener directly with fromUser true, as a finger drag would, so the app takes
        // its user-seek path.
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        // A negative position counts back from the maximum: with a max of 1573, -100 becomes 1473.
        touch.onProgressChanged(bar, position < 0 ? bar.getMax() + position : position, true);
        touch.onStopTrackingTouch(bar);
    }

    @Test
    public void streamsThroughTheProxyIntoTheCacheAndPlaysOffline() throws Exception {
        // A private copy of three samples under the build folder lets the test delete a song later
        // without touching the stubs.
        File dropbox = new File(AppHost.BUILD, "dropbox-playback");
        AppHost.deleteTree(dropbox);
        new File(dropbox, "Rock").mkdirs();
        for (String song : new String[] {"Rock/Loud_Engine.mp3", "Sunrise.mp3", "Evening_Walk.mp3"}) {
            Files.copy(new File("stubs/dropbox", song).toPath(), new File(dropbox, song).toPath());
        }
        System.setProperty("dropbox.root", dropbox.getPath());
        start("/Rock/Loud_Engine.mp3", "/Sunrise.mp3", "/Evening_Walk.mp3");
        // Before any play, the third row shows 00:00 and "---" in place of an artist, and the
        // title is still the file name.
        assertEquals(Arrays.asList("00:00", "Evening_Walk", "---  /Evening_Walk.mp3"), AppHost.rows(list).get(2));
        // With the clock stopped, the preparing dialog stays up long enough for its message to be
        // read.
        AppHost.setClock(false);
        AppHost.clickRow(list, "Sunrise");
        assertEquals("Preparing music…", lastDialog());
        // The action is empty because the click already happened, so play only starts the clock
        // and waits.
        play(() -> { }, "Sunrise");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("00:01", text(R.id.totaltime));
        // The seek bar's maximum is the song's byte count divided by 16: 25168 / 16 = 1573.
        assertEquals(25168 / 16, ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Music Drop 'n Play now playing", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sunrise", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Each played entry pairs a URL with a number. Here the URL goes to the local proxy on
        // localhost, carrying the encoded Dropbox link and the song path as its query, and the
        // number matches the 25168 used for the seek bar.
        assertTrue(AppHost.played.get(0), AppHost.played.get(0).matches("http://localhost:\\d+/http%3A%2F%2F127\\.0\\.0\\.1%3A\\d+%2FSunrise\\.mp3\\?%2FSunrise\\.mp3 25168"));

        // Next moves to the third song, whose title now comes from its tags.
        play(() -> click(R.id.next), "Evening Walk");
        AppHost.setClock(true);
        // With the clock running, the last song ends and playback stops with no row marked, since
        // repeat has not been turned on.
        AppHost.waitFor(() -> playingRow() == null && icon(R.id.pause).equals("btn_playlist_play"), 15000);
        // Songs that were played now show their duration and tag artist. The first row was never
        // played, so it has no disk icon.
        assertEquals(Arrays.asList("00:01", "Sunrise", "The Standins  /Sunrise.mp3"), AppHost.rows(list).get(1));
        assertEquals(Arrays.asList("00:02", "Evening Walk", "The Standins  /Evening_Walk.mp3"), AppHost.rows(list).get(2));
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(diskIcon(0), diskIcon(1), diskIcon(2)));
        assertCached("/Sunrise.mp3");
        assertCached("/Evening_Walk.mp3");

        // With the network off, the cached Sunrise plays through the proxy with OFFLINE in place
        // of the Dropbox link, after a first played entry that is not an http URL.
        AppHost.setNetwork(false);
        AppHost.played.clear();
        play(() -> AppHost.clickRow(list, "Sunrise"), "Sunrise");
        assertTrue(dialogs().contains("The network is down. Only downloaded songs will be played."));
        assertFalse("the prompt first", AppHost.played.get(0).startsWith("http"));
        assertTrue(AppHost.played.get(1), AppHost.played.get(1).matches("http://localhost:\\d+/OFFLINE\\?%2FSunrise\\.mp3 25168"));
        // Loud_Engine was never cached, so while offline it is refused with a message.
        AppHost.clickRow(list, "Loud_Engine");
        assertEquals("This song is not downloaded yet and can't be played offline.", lastDialog());

        // Back online, the return of the network is announced, and once more the first new played
        // entry is not an http URL.
        AppHost.setNetwork(true);
        play(() -> AppHost.clickRow(list, "Evening Walk"), "Evening Walk");
        assertTrue(dialogs().contains("The network is back. All songs will be played."));
        assertFalse("the prompt first", AppHost.played.get(2).startsWith("http"));

        // A song whose Dropbox file is gone: its share link fails (code 0 while preparing), and
        // the next song plays instead.
        new File(dropbox, "Rock/Loud_Engine.mp3").delete();
        play(() -> AppHost.clickRow(list, "Loud_Engine"), "Sunrise");
        // The failed song keeps its untagged row and gets no disk icon.
        assertEquals(Arrays.asList("00:00", "Loud_Engine", "---  /Rock/Loud_Engine.mp3"), AppHost.rows(list).get(0));
        assertFalse(diskIcon(0));
        // With external storage unmounted, even the cached Evening Walk is refused with the SD
        // card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AppHost.clickRow(list, "Evening Walk");
        assertEquals("The SD card is not available. Please insert it, or unplug USB storage, and try again.", lastDialog());
    }

    @Test
    public void buttonsAndModes() {
        start("/Sunrise.mp3", "/Evening_Walk.mp3", "/Rock/Loud_Engine.mp3");
        // Seeking before anything is downloaded is refused with a notice.
        seek(1000);
        assertEquals("Seeking is not supported until the song has been fully downloaded.", lastDialog());
        AppHost.setClock(false);
        AppHost.clickRow(list, "Sunrise");
        assertEquals("Preparing music…", lastDialog());
        // Cancelling the preparing dialog aborts the start: after 1000 of idling with the clock
        // running, no row plays and the button still shows play.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.setClock(true);
        AppHost.idle(1000);
        assertEquals(null, playingRow());
        assertEquals("btn_playlist_play", icon(R.id.pause));

        play(() -> AppHost.clickRow(list, "Evening_Walk"), "Evening Walk");
        // The song is paused, then the seek bar is moved to 2000 while paused; once the clock
        // runs, the current time reads 00:02.
        click(R.id.pause);
        assertEquals("btn_playlist_play", icon(R.id.pause));
        seek(2000);
        AppHost.setClock(true);
        AppHost.waitFor(() -> text(R.id.currenttime).equals("00:02"), 5000);
        // A second press on pause resumes the same song.
        play(() -> click(R.id.pause), "Evening Walk");
        play(() -> click(R.id.next), "Loud Engine");
        // The playlist order is Sunrise, Evening_Walk, Loud_Engine, so next wraps from the last
        // song to the first, and prev wraps back from the first to the last.
        play(() -> click(R.id.next), "Sunrise");
        play(() -> click(R.id.prev), "Loud Engine");

        // at the end of the last song, by the repeat mode
        click(R.id.btn_repeat);
        // Each press on repeat moves the mode from off to one, then to all, then back to off, and
        // each change is announced in a dialog.
        assertEquals("btn_playlist_repeatone", icon(R.id.btn_repeat));
        assertEquals("Repeat the current song", lastDialog());
        // The number of played entries before the seek marks where the replay's entry will appear.
        int plays = AppHost.played.size();
        // Seeking 100 from the end lets the song finish; in repeat-one mode it starts Loud_Engine
        // again, which adds a played entry.
        play(() -> { seek(-100); AppHost.waitFor(() -> AppHost.played.size() > plays, 10000); }, "Loud Engine");
        assertTrue(AppHost.played.get(plays).contains("Loud_Engine.mp3"));
        click(R.id.btn_repeat);
        assertEquals("btn_playlist_repeatall", icon(R.id.btn_repeat));
        assertEquals("Repeat all songs", lastDialog());
        // In repeat-all mode, the end of the last song wraps to Sunrise.
        play(() -> seek(-100), "Sunrise");
        play(() -> click(R.id.prev), "Loud Engine");
        click(R.id.btn_repeat);
        assertEquals("btn_playlist_repeatoff", icon(R.id.btn_repeat));
        assertEquals("Repeat off", lastDialog());
        AppHost.setClock(true);
        seek(-100);
        // With repeat off, the end of the last song stops playback.
        AppHost.waitFor(() -> playingRow() == null && icon(R.id.pause).equals("btn_playlist_play"), 10000);

        click(R.id.btn_shuffle);
        // Shuffle switches between on and off, with a dialog for each change.
        assertEquals("btn_playlist_shuffle", icon(R.id.btn_shuffle));
        assertEquals("Shuffle on", lastDialog());
        click(R.id.btn_shuffle);
        assertEquals("btn_playlist_shuffleoff", icon(R.id.btn_shuffle));
        assertEquals("Shuffle off", lastDialog());
    }
}
