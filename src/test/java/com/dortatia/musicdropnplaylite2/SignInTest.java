/*
 * Tests signing in from the login panel and choosing a cache size. dialogs, message and signIn are
 * also used by StartupTest. signIn clicks the login button and waits until AndroidAuthSession.j()
 * returns true. It then pauses and resumes the activity to come back from the approval, and waits
 * for the cache-size dialog. The checks cover the ordered dialog texts, ACCESS_KEY in "prefs" and
 * the cache settings in "DCMBOXSettingsLite".
 */
package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dortatia.musicdropnplaylite2.setup.LoginPanel;
import com.dropbox.client2.android.AndroidAuthSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: signing in to Dropbox from the login panel and choosing the cache size. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * This dialog has no message, so dialogs() reports it by its title.
     */
    static final String CACHE_SIZE = "Select the cache size";

    /** The message (or, without one, the title) of each dialog shown so far, in order. */
    static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) out.add(message(d));
        return out;
    }

    static String message(Dialog d) {
        // Each shown dialog must be a ProgressDialog or an AlertDialog; any other kind fails the
        // cast.
        CharSequence m = d instanceof ProgressDialog ? shadowOf((ProgressDialog) d).getMessage() : shadowOf((AlertDialog) d).getMessage();
        // An empty or null message falls back to the title. String.valueOf turns a null title into
        // "null".
        return String.valueOf(m != null && m.length() > 0 ? m : shadowOf((AlertDialog) d).getTitle());
    }

    /** Taps the login button, comes back from Dropbox's approval and waits for the cache-size dialog. */
    static AlertDialog signIn(ActivityController<MusicDropNPlayActivity> ac) {
        ac.get().findViewById(R.id.btn_log_in).performClick();
        AppHost.waitFor(AndroidAuthSession::j, 5000);
        // The pause and resume stand for leaving to approve the app and coming back.
        ac.pause().resume();
        AppHost.waitFor(() -> dialogs().contains(CACHE_SIZE), 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void signInToPlaylistThenRestartComesUpSignedIn() {
        AppHost.device();
        ActivityController<MusicDropNPlayActivity> ac = AppHost.launch();
        MainController c = ac.get().controller;
        AlertDialog sizes = signIn(ac);
        assertArrayEquals(new CharSequence[] {"Minimum", "500 MB", "1 GB", "2 GB", "4 GB", "8 GB"}, shadowOf(sizes).getItems());
        // Item 1 is "500 MB", which is why MUSIC_CACHE_SIZE later reads back 500.
        shadowOf(sizes).clickOnItem(1);
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> c.getScreen() == c.playlistScreen, 5000);
        // The whole ordered sequence of dialogs shown, from connecting to the empty-playlist hint.
        assertEquals(List.of("Connecting to Dropbox…", "Connected to Dropbox.", CACHE_SIZE, "Preparing the cache…",
                "Your playlist is empty. Press the Add button to add songs from your Dropbox."), dialogs());
        // Kept so the test can compare it after the restart.
        String token = AppHost.context().getSharedPreferences("prefs", 0).getString("ACCESS_KEY", null);
        assertNotNull(token);

        ac.pause().stop().destroy(); // the user leaves the app, then its process ends
        SharedPreferences settings = AppHost.context().getSharedPreferences("DCMBOXSettingsLite", 0);
        assertEquals(500, settings.getInt("MUSIC_CACHE_SIZE", 0));
        assertTrue(settings.getBoolean("CACHE_SIZE_SET", false));
        AppHost.killProcess();
        MusicDropNPlayActivity again = AppHost.launch().get();
        // The playlist screen is already showing right after launch, before the startup lock is
        // let go.
        assertSame(again.controller.playlistScreen, again.controller.getScreen());
        AppHost.waitFor(() -> MainController.startupLock == null, 5000);
        assertEquals(token, AppHost.context().getSharedPreferences("prefs", 0).getString("ACCESS_KEY", null));
    }

    @Test
    public void buttonWithoutNetworkOnlyShowsNetworkError() {
        AppHost.device();
        MusicDropNPlayActivity app = AppHost.launch().get();
        // The network is cut only after launch, so startup ran online and only the click sees no
        // network.
        AppHost.setNetwork(false);
        app.findViewById(R.id.btn_log_in).performClick();
        AppHost.idle(500);
        assertEquals(List.of("Network error. Please check your connection."), dialogs());
        // j() still returns false, so the button did not start an approval.
        assertFalse(AndroidAuthSession.j());
        assertTrue(app.controller.getScreen() instanceof LoginPanel);
    }

    /** A refused approval shows the failure; cancelling the cache-size dialog signs out. Both stay on the login panel. */
    @Test
    public void refusedOrCancelledSignInStaysOnLoginPanel() {
        AppHost.device();
        ActivityController<MusicDropNPlayActivity> ac = AppHost.launch();
        MainController c = ac.get().controller;
        ac.get().findViewById(R.id.btn_log_in).performClick();
        AppHost.waitFor(AndroidAuthSession::j, 5000);
        new AndroidAuthSession(null, null).finishAuthentication(); // the user turns the app down at Dropbox
        ac.pause().resume();
        AppHost.waitFor(() -> dialogs().contains("Dropbox sign-in failed."), 5000);

        // A second sign-in after the refusal still reaches the cache-size dialog, which is then
        // cancelled.
        signIn(ac).cancel();
        AppHost.idle(500);
        assertEquals("", c.sessionStore.getDbUsername().getValue());
        // Nothing is left in "prefs", so cancelling removed the access key stored during sign-in.
        assertTrue(AppHost.context().getSharedPreferences("prefs", 0).getAll().isEmpty());
        assertTrue(c.getScreen() instanceof LoginPanel);
    }
}
