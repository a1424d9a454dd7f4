package com.dortatia.musicdropnplaylite2;

import static org.junit.Assert.*;

import android.view.View;

import com.dortatia.musicdropnplaylite2.playlist.PlaylistView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    @Test
    public void explore() {
        AppHost.device();
        AppHost.signedIn();
        ActivityController<MusicDropNPlayActivity> ac = AppHost.launch();
        MusicDropNPlayActivity a = ac.get();
        AppHost.addSongs(a, "/Sunrise.mp3", "/Evening_Walk.mp3", "/Rock/Loud_Engine.mp3", "/Rock/Night_Drive.m4a");
        PlaylistView pv = a.controller.playlistScreen;
        View list = pv.songList;
        System.out.println("ROWS " + AppHost.rows(list));
        System.out.println("TEXTS " + AppHost.texts(a.getWindow().getDecorView()));
    }
}
