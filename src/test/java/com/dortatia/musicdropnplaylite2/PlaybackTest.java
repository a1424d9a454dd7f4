package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Test
    public void explore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t.getName()); e.printStackTrace(System.out); });
        AppHost.device();
        AppHost.signedIn();
        MusicDropNPlayActivity app = AppHost.launch().get();
        AppHost.addSongs(app, "/Sunrise.mp3", "/Evening_Walk.mp3");
        View list = app.controller.playlistScreen.getView().findViewById(R.id.coollist);
        System.out.println("ROWS " + AppHost.rows(list));
        AppHost.setClock(false);
        AppHost.clickRow(list, "Sunrise.mp3");
        for (int i = 0; i < 30; i++) {
            AppHost.idle(300);
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("t" + i + " dialog " + (d == null ? null : d.isShowing() + " " + AppHost.texts(d.getWindow().getDecorView())) + " played " + AppHost.played);
        }
        System.out.println("ROWS " + AppHost.rows(list));
        System.out.println("SCREEN " + AppHost.texts(app.getWindow().getDecorView()));
        File cache = new File(AppHost.STORAGE, "mdnpl/cache");
        System.out.println("CACHE " + Arrays.toString(cache.listFiles()));
    }
}
