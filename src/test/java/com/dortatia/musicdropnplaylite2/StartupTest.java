package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.*;

import android.os.Environment;

import com.dortatia.musicdropnplaylite2.setup.LoginPanel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 5: the app starts through its service to its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void startsToLoginPanelWithoutUser() {
        AppHost.device();
        MusicDropNPlayActivity app = AppHost.launch().get();
        assertTrue(app.controller.getScreen() instanceof LoginPanel);
        assertEquals(List.of("Log in to Dropbox"), AppHost.texts(app.getWindow().getDecorView()));
        assertNull(MainController.startupLock);
    }

    /** Signed in: the playlist screen, the start-up lock let go, and no watchdog restart while healthy. */
    @Test
    public void startsToPlaylistWithStoredUser() {
        AppHost.device();
        AppHost.signedIn();
        MusicDropNPlayActivity app = AppHost.launch().get();
        assertSame(app.controller.playlistScreen, app.controller.getScreen());
        assertEquals("Your playlist is empty. Press the Add button to add songs from your Dropbox.", SignInTest.message(app.currentDialog));
        AppHost.waitFor(() -> MainController.startupLock == null, 5000);
        AppHost.waitFor(() -> app.currentDialog == null, 10000); // the hint closes after 5 s
        AppHost.idle(1500);
        assertFalse(app.isFinishing()); // a watchdog restart would have finished it by now
    }

    /** The SD card error takes the place of the empty-playlist hint while the hint still shows. */
    @Test
    public void cardErrorShowsOverTheHint() {
        AppHost.device();
        AppHost.signedIn();
        MusicDropNPlayActivity app = AppHost.launch().get();
        AppHost.setClock(false);
        assertEquals("Your playlist is empty. Press the Add button to add songs from your Dropbox.", SignInTest.message(app.currentDialog));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.findViewById(R.id.pause).performClick();
        AppHost.idle(300);
        assertEquals("The SD card is not available. Please insert it, or unplug USB storage, and try again.", SignInTest.message(app.currentDialog));
    }

    @Test
    public void startsOfflineWithNotice() {
        AppHost.device();
        AppHost.signedIn();
        AppHost.setNetwork(false);
        MusicDropNPlayActivity app = AppHost.launch().get();
        assertSame(app.controller.playlistScreen, app.controller.getScreen());
        assertTrue(SignInTest.dialogs().contains("No network. Only downloaded songs can be played."));
        AppHost.waitFor(() -> MainController.startupLock == null, 5000);
    }
}
