package com.dortatia.musicdropnplaylite2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start runner (README): launches the app on a fresh device against the Dropbox stand-in,
 * prints the first screen and its texts, and saves the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.device();
        ActivityController<MusicDropNPlayActivity> app = AppHost.launch();
        View window = app.get().getWindow().getDecorView();
        System.out.println("Screen: " + app.get().controller.getScreen().getClass().getName());
        for (String text : AppHost.texts(window)) System.out.println("  " + text);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(AppHost.BUILD + "/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + AppHost.BUILD + "/start.png");
    }
}
