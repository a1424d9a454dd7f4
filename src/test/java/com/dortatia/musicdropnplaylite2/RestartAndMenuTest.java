/*
 * Tests two paths in Robolectric: the restart that follows a stopped service, and the commands in
 * the activity's options menu. The setup helpers and the HomeScreen widget shadow come from
 * WidgetAndControlsTest. The restart test takes the intent saved in the alarm that the stop
 * schedules, and uses it for both relaunches. Between the two relaunches it writes REBOOT_COUNTER
 * straight into the "DCMBOXSettingsLite" preferences. The menu test first plays a song so that
 * both songs land in the cache, then clears the caches and unlinks the account.
 */
package com.dortatia.musicdropnplaylite2;

import static com.dortatia.musicdropnplaylite2.WidgetAndControlsTest.play;
import static com.dortatia.musicdropnplaylite2.WidgetAndControlsTest.songList;
import static com.dortatia.musicdropnplaylite2.WidgetAndControlsTest.startWithSongs;
import static com.dortatia.musicdropnplaylite2.WidgetAndControlsTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;
import com.dortatia.musicdropnplaylite2.setup.LoginPanel;
import com.dortatia.musicdropnplaylite2.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The restart after a hang, and the activity's menu jobs (clear cache, clear art cache, unlink).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAndControlsTest.HomeScreen.class)
public class RestartAndMenuTest {

    /**
     * Builds each row with a null convertView, so every visibility comes from the adapter's
     * current data and not from a reused view. Returns one disk_icon visibility per row in list
     * order, for example [VISIBLE, VISIBLE] once both songs are cached.
     */
    private static List<Integer> diskIcons(MusicDropNPlayActivity app) {
        List<Integer> icons = new ArrayList<>();
        ListView list = songList(app);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            icons.add(list.getAdapter().getView(i, null, list).findViewById(R.id.disk_icon).getVisibility());
        }
        return icons;
    }

    /**
     * Polls for up to 10 s. The message goes through String.valueOf, so a dialog without a message
     * is compared as text and never throws.
     */
    private static void waitForDialog(String message) {
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
    }

    /**
     * Uses a fresh RoboMenu on every call. findItem looks the id up in the menu that
     * onPrepareOptionsMenu was given, and that call must return true for the test to go on.
     */
    private static void menu(MusicDropNPlayActivity app, int item) {
        RoboMenu menu = new RoboMenu(app);
        assertTrue(app.onPrepareOptionsMenu(menu));
        app.onOptionsItemSelected(menu.findItem(item));
    }

    @Test
    public void aRestartResumesTheSongUntilTheThirdRestartOnIt() {
        AppHost.device();
        ActivityController<MusicDropNPlayActivity> activity = startWithSongs();
        play(activity.get(), "Evening_Walk");
        // The watchdog's stop of a hung service, and the system destroying both.
        LocalService service = LocalService.getInstance();
        service.stopService();
        // The stop alone already finishes the activity.
        assertTrue(activity.get().isFinishing());
        // The service's onDestroy is called by hand before the activity is torn down, in the order
        // the system would use.
        service.onDestroy();
        activity.pause().stop().destroy();
        AlarmManager alarms = (AlarmManager) AppHost.context().getSystemService(Context.ALARM_SERVICE);
        // The stop left an alarm scheduled; its PendingIntent holds the intent that both
        // relaunches below use.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();

        AppHost.setClock(true);
        AppHost.killProcess();
        // Cleared so that only what plays after the relaunch is counted.
        AppHost.played.clear();
        AppHost.launch(relaunch);
        AppHost.waitFor(() -> !AppHost.played.isEmpty(), 10000);
        // The first song played after the relaunch is the one that was playing at the stop, so
        // playback resumed.
        assertTrue(AppHost.played.get(0).contains("Evening_Walk.mp3"));

        // Two restarts on the same song are already counted; the third gives up on it.
        AppHost.killProcess();
        // Written after the process dies and before the relaunch, so the new process reads two
        // restarts already counted on this song.
        AppHost.context().getSharedPreferences("DCMBOXSettingsLite", 0).edit().putInt("REBOOT_COUNTER", 2).commit();
        AppHost.played.clear();
        AppHost.launch(relaunch);
        AppHost.waitFor(() -> MainController.startupLock == null, 10000);
        // startupLock going null marks the end of startup. The extra second gives playback time to
        // start, if it were going to.
        AppHost.idle(1000);
        assertEquals(List.of(), AppHost.played);
        // The read uses 0 as its default, so seeing -1 means the app wrote -1 to drop the resume
        // point.
        assertEquals(-1, AppHost.context().getSharedPreferences("DCMBOXSettingsLite", 0).getInt("RESUME_INDEX", 0));
    }

    @Test
    public void menuClearsTheCachesAndUnlinksTheAccount() {
        AppHost.device();
        ActivityController<MusicDropNPlayActivity> activity = startWithSongs();
        MusicDropNPlayActivity app = activity.get();
        AppHost.clickRow(songList(app), "Sunrise");
        AppHost.waitFor(() -> diskIcons(app).equals(List.of(View.VISIBLE, View.VISIBLE))
                && LocalService.getInstance().queue.getState() instanceof IdleState, 20000);
        File cache = new File(AppHost.STORAGE, "mdnpl/cache");
        // One cached file per song, since both disk icons showed as visible.
        assertEquals(2, cache.list().length);

        menu(app, R.id.clear_cache);
        waitForDialog("The cache is cleared.");
        assertEquals(0, cache.list().length);
        // Clearing the cache also hides the disk icon on every row.
        assertEquals(List.of(View.INVISIBLE, View.INVISIBLE), diskIcons(app));

        menu(app, R.id.clear_art_cache);
        waitForDialog("The album art cache is cleared.");

        // Placed before the unlink so the test can see the unlink reset the widget to the login
        // prompt.
        int id = widgets().createWidget(Widget.class, R.layout.widget);
        menu(app, R.id.unlink);
        AppHost.waitFor(app::isFinishing, 10000);
        activity.destroy(); // the system ends the finished activity
        assertEquals(List.of("Music Drop 'n Play Lite", "Please log in"), AppHost.texts(widgets().getViewFor(id)));
        AppHost.killProcess();
        // A fresh process still opens the login panel, so the unlink was saved.
        assertTrue(AppHost.launch().get().controller.getScreen() instanceof LoginPanel);
    }
}
