/*
 * Tests the home-screen widget, a phone call and the headset keys by driving the running service.
 * It also holds helpers that RestartAndMenuTest imports. startWithSongs signs in, launches and
 * adds two songs in the order Sunrise, Evening_Walk. play taps a row, waits for PlayingState and
 * then holds the clock. Widget text is read through the HomeScreen shadow's view for one widget
 * id, and service state is read from LocalService.getInstance().
 */
package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;
import com.dortatia.musicdropnplaylite2.playlist.state.PausedState;
import com.dortatia.musicdropnplaylite2.playlist.state.PlayingState;
import com.dortatia.musicdropnplaylite2.widget.Widget;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget, a phone call and the headset keys, as a user meets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAndControlsTest.HomeScreen.class)
public class WidgetAndControlsTest {

    /** The home screen's part: an update for the provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * An update addressed to a provider is passed to the id-based update for every widget id
         * that provider has placed. That way getViewFor(id) shows what the app pushed by
         * ComponentName.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(AppHost.context()));
    }

    /**
     * Signs in before launch, so startup finds a stored user and opens the playlist.
     * AppHost.device() is called first in each test that uses this.
     */
    static ActivityController<MusicDropNPlayActivity> startWithSongs() {
        AppHost.signedIn();
        ActivityController<MusicDropNPlayActivity> app = AppHost.launch();
        AppHost.addSongs(app.get(), "/Sunrise.mp3", "/Evening_Walk.mp3");
        return app;
    }

    static ListView songList(MusicDropNPlayActivity app) {
        return app.controller.playlistScreen.getView().findViewById(R.id.coollist);
    }

    /** Taps the song's row and holds the clock once it plays, so it keeps playing. */
    static void play(MusicDropNPlayActivity app, String row) {
        AppHost.clickRow(songList(app), row);
        // Holding the clock right after playback starts keeps the song from running to its end
        // while the test checks it.
        AppHost.waitFor(() -> LocalService.getInstance().queue.getState() instanceof PlayingState, 10000);
        AppHost.setClock(false);
        AppHost.idle(200);
    }

    /**
     * The key is the path given to addSongs, for example "/Evening_Walk.mp3".
     */
    static String currentKey() {
        return LocalService.getInstance().playlist.getCurrentSong().getKey();
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsDrivePlayback() {
        AppHost.device();
        int id = widgets().createWidget(Widget.class, R.layout.widget);
        // Without a sign-in, the widget shows only the app name and a login prompt.
        assertEquals(List.of("Music Drop 'n Play Lite", "Please log in"), AppHost.texts(widgets().getViewFor(id)));
        widgets().getViewFor(id).findViewById(R.id.control_go_to_dnp).performClick();
        assertEquals(MusicDropNPlayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AppHost.killProcess(); // the widget stays; the app starts anew with a sign-in stored
        MusicDropNPlayActivity app = startWithSongs().get();
        AppHost.clickRow(songList(app), "Evening_Walk");
        // Collects the elapsed times the widget showed while the song played. A reading counts
        // only when the widget shows four texts, with the title "Evening Walk" and the total " /
        // 00:02".
        Set<String> elapsed = new HashSet<>();
        AppHost.waitFor(() -> {
            List<String> t = AppHost.texts(widgets().getViewFor(id));
            if (t.size() == 4 && t.get(0).equals("Evening Walk") && t.get(3).equals(" / 00:02")) elapsed.add(t.get(2));
            return elapsed.contains("00:01");
        }, 10000);
        // The clock is held so the texts checked next stay put.
        AppHost.setClock(false);
        assertEquals(List.of("Evening Walk", "The Standins", "00:01", " / 00:02"), AppHost.texts(widgets().getViewFor(id)));
        // Both "00:00" and "00:01" were seen, so the widget refreshed as the song played.
        assertTrue(elapsed.contains("00:00"));

        widgets().getViewFor(id).findViewById(R.id.control_next).performClick();
        // startServices follows each widget click before the test waits on its effect.
        AppHost.startServices();
        AppHost.setClock(true);
        // Next from Evening_Walk, the second of the two songs, wraps around to Sunrise, the first.
        AppHost.waitFor(() -> LocalService.getInstance().queue.getState() instanceof PlayingState
                && currentKey().equals("/Sunrise.mp3"), 10000);
        AppHost.setClock(false);
        AppHost.idle(200);
        assertEquals("Sunrise", AppHost.texts(widgets().getViewFor(id)).get(0));

        widgets().getViewFor(id).findViewById(R.id.control_play_or_pause).performClick();
        AppHost.startServices();
        AppHost.waitFor(() -> LocalService.getInstance().queue.getState() instanceof PausedState, 5000);
        AppHost.idle(200);
        ImageButton button = widgets().getViewFor(id).findViewById(R.id.control_play_or_pause);
        // When paused, the play-or-pause button shows the play drawable.
        assertEquals(R.drawable.btn_playlist_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRingingCallStopsPlaybackAndTheHeadsetKeyPlaysTheNextSong() {
        AppHost.device();
        // Set before startup so the headset key is handled.
        AppHost.context().getSharedPreferences("DCMBOXSettingsLite", 0).edit().putBoolean("REMOTE_CONTROL", true).commit();
        MusicDropNPlayActivity app = startWithSongs().get();
        play(app, "Evening_Walk");

        new CallReceiver().onReceive(AppHost.context(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        AppHost.waitFor(() -> LocalService.getInstance().queue.getState() instanceof IdleState, 5000);
        // The ringing call stops playback but keeps the same current song.
        assertEquals("/Evening_Walk.mp3", currentKey());
        new CallReceiver().onReceive(AppHost.context(), new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));

        AppHost.setClock(true);
        new RemoteControlReceiver().onReceive(AppHost.context(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        // As with the widget, next from the second song wraps around to Sunrise.
        AppHost.waitFor(() -> LocalService.getInstance().queue.getState() instanceof PlayingState
                && currentKey().equals("/Sunrise.mp3"), 10000);
    }
}
