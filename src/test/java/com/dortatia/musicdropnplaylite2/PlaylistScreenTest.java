/*
 * Tests the playlist screen under Robolectric on four sample songs that are added before each
 * test. The tests cover the artist and album levels, deleting in edit mode, reordering by a touch
 * drag, and downloading every song into the cache. The helpers read the screen through
 * app.controller.playlistScreen, so they follow whichever activity app holds. restart replaces
 * that activity by pausing it, killing the process and launching again, so checks made after
 * restart see only what was saved. Menu items are chosen by preparing a fresh RoboMenu and handing
 * the found item to the activity.
 */
package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistView;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The playlist screen's jobs on a playlist of the four sample songs: the artist and album levels,
 * edit mode, reordering by drag, and downloading every song for offline play.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    /**
     * Kept with app so that restart can pause the running activity before the process is killed.
     */
    ActivityController<MusicDropNPlayActivity> ac;
    MusicDropNPlayActivity app;

    @Before
    public void playlistOfSamples() {
        AppHost.device();
        AppHost.signedIn();
        ac = AppHost.launch();
        app = ac.get();
        // The hint is cancelled first; the four samples are then added in this order, which
        // titles() reflects.
        app.currentDialog.cancel(); // the empty-playlist hint
        AppHost.addSongs(app, "/Sunrise.mp3", "/Evening_Walk.mp3", "/Rock/Loud_Engine.mp3", "/Rock/Night_Drive.m4a");
    }

    @After
    public void defaultDropbox() {
        // Clears the Dropbox root that artistAndAlbumLevels points at its copy, so the other tests
        // use the default samples.
        System.clearProperty("dropbox.root");
    }

    @Test
    public void artistAndAlbumLevels() throws Exception {
        // A fifth song without tags (the sample Sunrise.mp3 without its ID3 header) in a copy of the samples.
        Path root = new File(AppHost.BUILD, "dropbox-untagged").toPath();
        // Copies the samples into the build folder and skips files already there, so repeated runs
        // reuse the copy.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/dropbox"))) {
            for (Path f : (Iterable<Path>) files::iterator)
                if (!Files.exists(root.resolve(Paths.get("stubs/dropbox").relativize(f)))) Files.copy(f, root.resolve(Paths.get("stubs/dropbox").relativize(f)));
        }
        byte[] sunrise = Files.readAllBytes(root.resolve("Sunrise.mp3"));
        // Cutting off the header gives a song without tags, which later groups under Unknown
        // Artist and Unknown Album.
        Files.write(root.resolve("Untagged.mp3"), Arrays.copyOfRange(sunrise, 91, sunrise.length));
        System.setProperty("dropbox.root", root.toString());
        AppHost.addSongs(app, "/Untagged.mp3");
        // Cancelling the tag fetch as soon as its progress shows stops it: the list stays as it is.
        menu(R.id.sort_artists);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main looper tasks one at a time until a dialog appears or 10 seconds pass, so the
        // cancel reaches the tag fetch as it starts.
        for (long end = System.currentTimeMillis() + 10000; app.currentDialog == null && System.currentTimeMillis() < end; )
            if (!main.isIdle()) main.runOneTask();
        app.currentDialog.cancel();
        AppHost.idle(1000);
        // The cancelled fetch leaves the plain list of five songs, still showing "---" where an
        // artist is missing.
        assertEquals("Music list (5 songs)", title());
        assertTrue(AppHost.rows(list()).toString().contains("---"));

        menu(R.id.sort_artists);
        // A complete fetch ends on the Artists level, with the progress message at 100% and no
        // current dialog.
        AppHost.waitFor(() -> "Artists".equals(title()), 15000);
        assertEquals("Fetching song info ... 100%", message(ShadowDialog.getLatestDialog()));
        assertNull(app.currentDialog);
        assertEquals("Artists", title());
        // Groups are sorted by name, each with its song count; the untagged song forms its own
        // Unknown Artist group.
        assertEquals(Arrays.asList(Arrays.asList("(2 songs)", "Stub Rockers"), Arrays.asList("(2 songs)", "The Standins"), Arrays.asList("(1 song)", "Unknown Artist")), AppHost.rows(list()));
        AppHost.clickRow(list(), "Stub Rockers");
        assertEquals("Stub Rockers", title());
        assertEquals(Arrays.asList("Loud Engine", "Night Drive"), titles());
        // Back goes up one level at a time: from an artist to Artists, then to the plain list.
        app.onBackPressed();
        assertEquals("Artists", title());
        app.onBackPressed();
        assertEquals("Music list (5 songs)", title());

        // Sorting by titles opens the Albums level at once, without a current dialog.
        menu(R.id.sort_titles);
        AppHost.idle(100);
        assertNull(app.currentDialog);
        assertEquals("Albums", title());
        assertEquals(Arrays.asList(Arrays.asList("(2 songs)", "Garage Tapes"), Arrays.asList("(2 songs)", "Morning Songs"), Arrays.asList("(1 song)", "Unknown Album")), AppHost.rows(list()));
        AppHost.clickRow(list(), "Morning Songs");
        // Inside an album, songs keep their playlist order, so Sunrise comes before Evening Walk.
        assertEquals(Arrays.asList("Sunrise", "Evening Walk"), titles());
    }

    @Test
    public void editModeDeletesMarkedSongs() {
        // Evening_Walk starts, and the clock stops once it plays, so the song is still playing
        // when it is deleted.
        AppHost.setClock(true);
        AppHost.clickRow(list(), "Evening_Walk");
        AppHost.waitFor(() -> icon(R.id.pause) == R.drawable.btn_playlist_pause, 15000);
        AppHost.setClock(false); // the song keeps playing
        View edit = pv().getView().findViewById(R.id.btn_edit_music);
        edit.performClick();
        assertEquals(R.drawable.btn_playlist_edit_music_ok, icon(R.id.btn_edit_music));
        // Select all marks all four songs, and the title counts the marks.
        menu(R.id.select_all);
        assertEquals("4 selected to delete", title());
        menu(R.id.unselect_all);
        AppHost.clickRow(list(), "Evening Walk");
        assertEquals("1 selected to delete", title());
        // Back leaves edit mode without deleting anything.
        app.onBackPressed();
        assertEquals("Music list (4 songs)", title());

        edit.performClick();
        AppHost.clickRow(list(), "Evening Walk");
        // A second press on the edit button deletes the marked songs.
        edit.performClick();
        AppHost.idle(500);
        assertEquals("Music list (3 songs)", title());
        assertEquals(Arrays.asList("Sunrise", "Loud_Engine", "Night_Drive"), titles());
        assertEquals(R.drawable.btn_playlist_edit_music, icon(R.id.btn_edit_music));
        assertEquals(R.drawable.btn_playlist_play, icon(R.id.pause)); // the deleted song stopped
        // Deleting songs leaves the stored access token in place.
        assertEquals("standin-token", AppHost.context().getSharedPreferences("prefs", 0).getString("ACCESS_KEY", null));

        // At the artist level, marking one artist marks both of its songs.
        menu(R.id.sort_artists);
        AppHost.waitFor(() -> "Artists".equals(title()), 15000);
        edit.performClick();
        AppHost.clickRow(list(), "Stub Rockers");
        assertEquals("2 selected to delete", title());
        edit.performClick();
        AppHost.idle(300);
        // Only The Standins remains, holding the one song left after both deletions.
        assertEquals(Arrays.asList(Arrays.asList("(1 song)", "The Standins")), AppHost.rows(list()));
        // After a restart the screen is back to the plain list, holding only Sunrise.
        restart();
        assertEquals(Arrays.asList("Sunrise"), titles());
    }

    @Test
    public void dragKeepsOrder() {
        ListView list = list();
        View row = list.getChildAt(3);
        // Drags the fourth row from its vertical centre up to y 5 at the top of the list, which
        // makes Night_Drive the first song.
        drag(list, 20, row.getTop() + row.getHeight() / 2, 5);
        assertEquals(Arrays.asList("Night_Drive", "Sunrise", "Evening_Walk", "Loud_Engine"), titles());
        // Leaving the app in its first session saves the order; the process then ends.
        restart();
        assertEquals(Arrays.asList("Night_Drive", "Sunrise", "Evening_Walk", "Loud_Engine"), titles());
    }

    @Test
    public void downloadAllCachesEverySong() {
        // The status icon starts as auto online.
        assertEquals(R.drawable.mode_auto_online, statusIcon());
        AppHost.setNetwork(false);
        menu(R.id.download_all);
        // While offline, download all is refused at once, and after 3 seconds of looper time the
        // status icon turns to auto offline.
        assertEquals("The network is down, so songs can't be downloaded now.", message(app.currentDialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.mode_auto_offline, statusIcon());
        app.currentDialog.cancel();
        AppHost.setNetwork(true);

        // Cancelled at once: the download stops without a summary.
        menu(R.id.download_all);
        app.currentDialog.cancel();
        AppHost.idle(1000);
        assertNull(app.currentDialog);
        // At least one song is still uncached, so the cancel left work undone.
        assertTrue(disks().contains(false));

        // The number of uncached songs, which the progress and summary messages count; for
        // example, with 3 left the summary ends "3 songs downloaded".
        int uncached = java.util.Collections.frequency(disks(), false);
        menu(R.id.download_all);
        ProgressDialog progress = (ProgressDialog) app.currentDialog;
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(progress).getProgressStyle());
        assertEquals("0 of " + uncached + " songs downloaded", message(progress));
        // Waits until the progress dialog has been replaced by the summary dialog.
        AppHost.waitFor(() -> !(app.currentDialog instanceof ProgressDialog), 30000);
        assertEquals("Finished downloading.\n\n" + uncached + (uncached == 1 ? " song downloaded" : " songs downloaded"), message(app.currentDialog));
        assertEquals(Arrays.asList(true, true, true, true), disks());
        for (Song s : (List<Song>) pv().getPlaylist().getSongList())
            assertTrue(s.getKey(), new File(CacheConfig.cacheDir + s.getKey().hashCode()).isFile());
        app.currentDialog.cancel();
        menu(R.id.download_all);
        assertEquals("All songs are already downloaded.", message(app.currentDialog));

        // Switching the offline-mode setting on turns the status icon to plain offline.
        app.controller.sessionStore.getOfflineMode().setValue(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.mode_offline, statusIcon());
    }

    int icon(int id) {
        // Resource id that the ImageView's drawable was created from, compared with R.drawable
        // values.
        return shadowOf(((ImageView) pv().getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    int statusIcon() {
        // The status view shows its state through its background rather than an image drawable.
        return shadowOf(pv().getView().findViewById(R.id.iv_status).getBackground()).getCreatedFromResId();
    }

    void restart() {
        // Pausing first lets the app save its state; the process is then killed and a new activity
        // is launched, which replaces ac and app.
        ac.pause();
        AppHost.idle(200);
        AppHost.killProcess();
        ac = AppHost.launch();
        app = ac.get();
    }

    PlaylistView pv() {
        return app.controller.playlistScreen;
    }

    ListView list() {
        return pv().songList;
    }

    String title() {
        return ((android.widget.TextView) pv().getView().findViewById(R.id.tv_playlist_title)).getText().toString();
    }

    List<String> titles() {
        List<String> out = new ArrayList<>();
        // The second column of each row is the title; titles taken from file names keep their
        // underscores until tags are read.
        for (List<String> r : AppHost.rows(list())) out.add(r.get(1));
        return out;
    }

    List<Boolean> disks() {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++)
            out.add(list().getAdapter().getView(i, null, list()).findViewById(R.id.disk_icon).getVisibility() == View.VISIBLE);
        return out;
    }

    static String message(Dialog d) {
        // ProgressDialog and AlertDialog keep their messages in different shadows, and
        // String.valueOf turns a missing message into "null".
        if (d instanceof ProgressDialog) return String.valueOf(shadowOf((ProgressDialog) d).getMessage());
        return String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(d)).getMessage());
    }

    void menu(int id) {
        RoboMenu m = new RoboMenu(app);
        // Prepares the options menu first, so its items exist and are set up as the activity would
        // show them, then selects the item with the given id.
        app.onPrepareOptionsMenu(m);
        app.onOptionsItemSelected(m.findItem(id));
    }

    static void drag(View list, int x, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // Sends a down event, five moves in equal steps 20 apart in event time, and an up at 200;
        // for example, from 150 to 5 the moves land at 121, 92, 63, 34 and 5.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        AppHost.idle(100);
    }
}
