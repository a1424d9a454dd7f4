/*
 * Drives the Dropbox file explorer under Robolectric and checks the explorer's rows, row icons and
 * song counter. Each test signs in on a fresh device, launches the activity and opens the explorer
 * through the playlist screen's add button. The first test walks into a folder and back, through
 * both the parent row and the back key. The second checks that ticks in the explorer follow the
 * saved playlist across a process restart. The third fills a temporary Dropbox root past the
 * eight-song limit. Each test sets the fields app, files and root, and the helpers read them.
 */
package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistCacheFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: browsing the Dropbox folders in the explorer and adding songs to the playlist. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    /**
     * The launched activity; the helpers reach the controller's screens through it, so it must be
     * set before any helper runs.
     */
    private MusicDropNPlayActivity app;
    /**
     * The explorer's file list; it is looked up again after each launch, because a new activity
     * brings new views.
     */
    private ListView files;
    /**
     * Temporary Dropbox root, made only by refusesTheNinthSong; it stays null in the other tests,
     * so the cleanup skips deleting it.
     */
    private File root;

    /**
     * Runs after every test: it drops the dropbox.root override so later tests see the default
     * sample folder, then deletes the temporary tree if one was made.
     */
    @After
    public void dropboxRoot() {
        System.clearProperty("dropbox.root");
        if (root != null) AppHost.deleteTree(root);
    }

    @Test
    public void listsFoldersThenSongsAndWalksTheHistoryBack() {
        openExplorer();
        // Folders come before songs: Rock is listed first although Evening_Walk would sort before
        // it by name alone; the folder's size shows as 0 bytes.
        assertEquals("[[Rock, 0 bytes], [Evening_Walk.mp3, 40.9 KB], [Sunrise.mp3, 24.6 KB]]", AppHost.rows(files).toString());
        assertEquals("[default_folder, default_music_album btn_fileexplorer_unselect, default_music_album btn_fileexplorer_unselect]", icons());
        // With an empty playlist, no song row shows a selected tick and the counter reads zero.
        assertEquals("0 songs are added", count());
        AppHost.clickRow(files, "Rock");
        // The folder listing arrives asynchronously, so the test waits for a name found only
        // inside Rock before it reads the rows.
        AppHost.waitFor(() -> AppHost.rows(files).toString().contains("Loud_Engine"), 10000);
        // Inside a folder the first row is the parent row, with empty text and the parent_folder
        // icon.
        assertEquals("[[], [Loud_Engine.mp3, 57.2 KB], [Night_Drive.m4a, 2.3 KB]]", AppHost.rows(files).toString());
        assertEquals("[parent_folder, default_music_album btn_fileexplorer_unselect, default_music_album btn_fileexplorer_unselect]", icons());
        files.getChildAt(0).performClick(); // the "back to parent" row
        // The short idle lets the parent listing finish before the first row is read.
        AppHost.idle(100);
        assertEquals("[Rock, 0 bytes]", AppHost.rows(files).get(0).toString());

        // Refresh shows the retrieving dialog at once and then reloads the same folder.
        app.controller.searchHelper.getView().findViewById(R.id.btn_refresh).performClick();
        assertEquals("Retrieving files…", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        waitForListing();
        // In the lite build the scan menu item shows a full-version notice instead, and that
        // notice is dismissed before the back presses.
        app.onOptionsItemSelected(new RoboMenuItem(R.id.scan_this_folder));
        assertEquals("This feature is only in the full version.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        app.onBackPressed(); // to /Rock, where the parent row was tapped
        AppHost.waitFor(() -> AppHost.rows(files).toString().contains("Loud_Engine"), 10000);
        app.onBackPressed(); // to the root
        AppHost.waitFor(() -> AppHost.rows(files).toString().contains("Sunrise"), 10000);
        // Back from the root leaves the explorer, and the controller's current screen is the
        // playlist screen again.
        app.onBackPressed();
        assertEquals(app.controller.playlistScreen, app.controller.getScreen());
    }

    @Test
    public void addsTwoSongsAndRemovesOneThroughTheBackButton() {
        AppHost.device();
        AppHost.signedIn();
        app = AppHost.launch().get();
        // Titles are file names without extensions, while the saved keys are the full Dropbox
        // paths in the order they were added.
        AppHost.addSongs(app, "/Sunrise.mp3", "/Rock/Loud_Engine.mp3");
        assertEquals("[Sunrise, Loud_Engine]", playlistTitles());
        assertEquals("[/Sunrise.mp3, /Rock/Loud_Engine.mp3]", savedKeys());

        app.controller.playlistScreen.getView().findViewById(R.id.btn_add_music).performClick();
        files = app.controller.searchHelper.getView().findViewById(R.id.filelist);
        waitForListing();
        // The counter counts the songs already in the playlist, not only the songs ticked during
        // this visit.
        assertEquals("2 songs are added", count());
        AppHost.clickRow(files, "Sunrise.mp3");
        // Tapping Sunrise removes its tick; Evening_Walk was never added, and Loud_Engine lives in
        // Rock, so every root row is now unselected.
        assertEquals("[default_folder, default_music_album btn_fileexplorer_unselect, default_music_album btn_fileexplorer_unselect]", icons());
        assertEquals("1 song is added", count());
        // The explorer's back button passes the change to the playlist, and the idle lets the
        // playlist and its cache file update before they are read.
        app.controller.searchHelper.getView().findViewById(R.id.btn_back).performClick();
        AppHost.idle(300);
        assertEquals("[Loud_Engine]", playlistTitles());
        assertEquals("[/Rock/Loud_Engine.mp3]", savedKeys());

        // After the process is killed, the playlist reloads from the cache file, so only the kept
        // song comes back.
        AppHost.killProcess();
        app = AppHost.launch().get();
        assertEquals("[Loud_Engine]", playlistTitles());
        app.controller.playlistScreen.getView().findViewById(R.id.btn_add_music).performClick();
        files = app.controller.searchHelper.getView().findViewById(R.id.filelist);
        waitForListing();
        assertEquals("1 song is added", count());
        assertEquals("[default_folder, default_music_album btn_fileexplorer_unselect, default_music_album btn_fileexplorer_unselect]", icons());
        AppHost.clickRow(files, "Rock");
        AppHost.waitFor(() -> AppHost.rows(files).toString().contains("Loud_Engine"), 10000);
        // Inside Rock, the remaining playlist song Loud_Engine shows the select tick and
        // Night_Drive does not.
        assertEquals("[parent_folder, default_music_album btn_fileexplorer_select, default_music_album btn_fileexplorer_unselect]", icons());
    }

    @Test
    public void refusesTheNinthSong() throws Exception {
        // Nine copies of a sample song and an empty folder named Gone, in a temporary root, test
        // the eight-song limit and a folder that vanishes.
        root = Files.createTempDirectory("dropbox").toFile();
        byte[] song = Files.readAllBytes(new File("stubs/dropbox/Sunrise.mp3").toPath());
        // Every copy has the same bytes, so only the names Song1 to Song9 tell them apart.
        for (int i = 1; i <= 9; i++) Files.write(new File(root, "Song" + i + ".mp3").toPath(), song);
        new File(root, "Gone").mkdir();
        // This property points the app's Dropbox at the temporary folder; the After method clears
        // it again.
        System.setProperty("dropbox.root", root.getPath());
        openExplorer();
        // The ninth tap is refused: the counter stays at eight and a warning dialog comes up.
        for (int i = 1; i <= 9; i++) AppHost.clickRow(files, "Song" + i + ".mp3");
        assertEquals("8 songs are added", count());
        // The regex strips everything up to the last comma and space, leaving only the icons of
        // the last row, Song9, which stays unselected.
        assertEquals("default_music_album btn_fileexplorer_unselect", icons().replaceAll(".*, ", "").replace("]", ""));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Lite version plays up to 8 songs. Get the full version for more.", shadowOf(warning).getMessage().toString());
        assertEquals("Get Full Version", warning.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Get Full Version starts a VIEW intent for the market page of the full app's package.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(50);
        Intent view = shadowOf((Application) AppHost.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.dortatia.musicdropnplay2", view.getAction() + " " + view.getData());

        AppHost.deleteTree(new File(root, "Gone")); // removed from the Dropbox meanwhile
        // The test waits for the upgrade dialog to close, so that the next dialog found is the
        // error.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        // Opening a folder that no longer exists ends in the failure message rather than in an
        // empty listing.
        AppHost.clickRow(files, "Gone");
        AppHost.waitFor(() -> shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().equals("Failed to retrieve the files."), 10000);
    }

    /** A signed-in device with an empty playlist; the explorer open on the Dropbox root. */
    private void openExplorer() {
        AppHost.device();
        AppHost.signedIn();
        app = AppHost.launch().get();
        ShadowDialog.getLatestDialog().cancel(); // the "press the Add button" hint
        // The add button switches to the explorer screen, whose list is reached through the
        // controller's search helper.
        app.controller.playlistScreen.getView().findViewById(R.id.btn_add_music).performClick();
        files = app.controller.searchHelper.getView().findViewById(R.id.filelist);
        waitForListing();
    }

    private void waitForListing() {
        // The listing is done once no dialog is showing and the list has rows, with a limit of
        // 10000 on the wait.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && files.getAdapter().getCount() > 0, 10000);
    }

    private String count() {
        // Returns the first text inside the counter view, for example "2 songs are added".
        return AppHost.texts(app.controller.searchHelper.getView().findViewById(R.id.tv_num_of_songs)).get(0);
    }

    /** Each row's icon, and for a song its tick icon. */
    private String icons() {
        List<String> out = new ArrayList<>();
        for (int pos = 0; pos < files.getAdapter().getCount(); pos++) {
            // Passing a null convertView builds a fresh row from the adapter's data, so no
            // recycled on-screen view is read.
            View row = files.getAdapter().getView(pos, null, files);
            String icon = name(row.findViewById(R.id.file_icon));
            View tick = row.findViewById(R.id.added_icon);
            // The tick's icon name is appended only when the tick is visible, giving entries such
            // as "default_music_album btn_fileexplorer_unselect"; folder rows give just their icon
            // name.
            out.add(tick.getVisibility() == View.VISIBLE ? icon + " " + name(tick) : icon);
        }
        return out.toString();
    }

    private String name(View image) {
        // Maps the ImageView's drawable back to the name of the resource it was created from,
        // using the Robolectric shadow.
        return app.getResources().getResourceEntryName(shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    private String playlistTitles() {
        List<String> out = new ArrayList<>();
        // The second column of each playlist row holds the song title.
        for (List<String> row : AppHost.rows(app.controller.playlistScreen.getView().findViewById(R.id.coollist))) out.add(row.get(1));
        return out.toString();
    }

    private String savedKeys() {
        // Reads the song ids straight from the saved playlist file, apart from what the list on
        // screen shows.
        return Arrays.toString(PlaylistCacheFile.loadPlaylist(AppHost.context()).getSongIds().toArray());
    }
}
