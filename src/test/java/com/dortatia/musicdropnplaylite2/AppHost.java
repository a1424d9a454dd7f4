package com.dortatia.musicdropnplaylite2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part of the app's host, Robolectric, for the tests and the start runner: a card in
 * its slot, a network, the services the app starts, a MediaPlayer that reads the URL it is given
 * to its end (1 ms of play per 16 bytes, a 128 kbps song), and a clock that moves with real time.
 */
public final class AppHost {
    public static final String BUILD = System.getProperty("build.dir", "target");
    public static final File STORAGE = new File(BUILD, "device-storage").getAbsoluteFile();
    /** What the MediaPlayer read, one entry per data source: the URL and the byte count. */
    public static final List<String> played = new ArrayList<>();
    private static volatile boolean clockRunning;
    private static Thread clock;

    private AppHost() {}

    /** A fresh device: empty card mounted, network connected, app state as after a reboot. */
    public static void device() {
        deleteTree(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(true);
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::play);
        killProcess();
        setStatic(com.dropbox.client2.android.AndroidAuthSession.class, "approved", false); // no approval left over
        setClock(true);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Lets the device clock follow real time, or holds it (delayed posts and playback wait). */
    public static void setClock(boolean running) {
        clockRunning = running;
        if (clock == null) {
            clock = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (clockRunning) SystemClock.sleep(5);
                }
            }, "device-clock");
            clock.setDaemon(true);
            clock.start();
        }
    }

    private static ShadowMediaPlayer.MediaInfo play(DataSource source) {
        String url;
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            url = (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long bytes = 0;
        if (url.startsWith("http")) {
            try (InputStream in = new URL(url).openStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) bytes += n;
            } catch (Exception e) {
                bytes = 0;
            }
        } else {
            bytes = 16000; // a prompt from the app's assets
        }
        synchronized (played) {
            played.add(url + " " + bytes);
        }
        if (bytes == 0) throw new IllegalArgumentException("no media at " + url);
        return new ShadowMediaPlayer.MediaInfo((int) (bytes / 16), 0);
    }

    /** Starts the app as the launcher does and waits until its first screen is set. */
    public static ActivityController<MusicDropNPlayActivity> launch() {
        return launch(new Intent(context(), MusicDropNPlayActivity.class));
    }

    public static ActivityController<MusicDropNPlayActivity> launch(Intent intent) {
        ActivityController<MusicDropNPlayActivity> ac = Robolectric.buildActivity(MusicDropNPlayActivity.class, intent).setup();
        startServices();
        waitFor(() -> ac.get().controller.getScreen() != null, 20000);
        idle(300);
        return ac;
    }

    /** Creates and starts each service the app asked for. */
    public static void startServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LocalService.class.getName())) {
                Robolectric.buildService(LocalService.class, i).create().startCommand(0, 1);
            } else {
                Robolectric.buildService(com.dortatia.musicdropnplaylite2.widget.WidgetService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main thread for about ms of real time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main thread until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /**
     * The app's process ends: what it kept in memory is gone, what it stored (preferences, files,
     * the cache) stays.
     */
    public static void killProcess() {
        shadowOf(Looper.getMainLooper()).idle();
        LocalService.instance = null;
        LocalService.mainHandler = null;
        LocalService.active = false;
        LocalService.pendingTasks.clear();
        MainController.startupLock = null;
        MainController.resumeItem = -1;
        MainController.restart = false;
        MainController.appContext = null;
        MusicDropNPlayActivity.instance = null;
        setStatic(com.dortatia.musicdropnplaylite2.account.SettingsStore.class, "instance", null);
        setStatic(MainController.class, "handler", null);
        setStatic(com.dortatia.musicdropnplaylite2.widget.Widget.class, "title", null);
        setStatic(com.dortatia.musicdropnplaylite2.widget.Widget.class, "artist", null);
    }

    /** What an earlier sign-in stored: the app's user flag, a chosen cache size and the Dropbox token. */
    public static void signedIn() {
        context().getSharedPreferences("DCMBOXSettingsLite", 0).edit().putString("DB_USERNAME", "_username")
                .putString("DB_PASSWORD", "_password").putBoolean("CACHE_SIZE_SET", true).putInt("MUSIC_CACHE_SIZE", 500).commit();
        context().getSharedPreferences("prefs", 0).edit().putString("ACCESS_KEY", "standin-token")
                .putString("ACCESS_SECRET", "standin-secret").commit();
    }

    /**
     * Adds the songs as the user does: the playlist's add button, a tick on each song's row in the
     * explorer (entering its folder from the root), and the explorer's back button.
     */
    public static void addSongs(MusicDropNPlayActivity app, String... paths) {
        MainController c = app.controller;
        c.playlistScreen.getView().findViewById(R.id.btn_add_music).performClick();
        waitForListing(c);
        for (String path : paths) {
            String[] parts = path.substring(1).split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                clickRow(c.searchHelper.getView().findViewById(R.id.filelist), parts[i]);
                waitForListing(c);
            }
            clickRow(c.searchHelper.getView().findViewById(R.id.filelist), parts[parts.length - 1]);
            for (int i = 0; i < parts.length - 1; i++) {
                app.onBackPressed();
                waitForListing(c);
            }
        }
        c.searchHelper.getView().findViewById(R.id.btn_back).performClick();
        waitFor(() -> c.getScreen() == c.playlistScreen, 5000);
        idle(500);
    }

    private static void waitForListing(MainController c) {
        idle(100);
        waitFor(() -> c.getActivity().currentDialog == null, 10000);
    }

    /** Taps the row of the list that shows the text. */
    public static void clickRow(View listView, String text) {
        android.widget.ListView list = (android.widget.ListView) listView;
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            View row = list.getChildAt(pos - list.getFirstVisiblePosition());
            if (row == null) row = list.getAdapter().getView(pos, null, list);
            if (texts(row).contains(text)) {
                if (list.getOnItemClickListener() != null) list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
                else row.performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The rows the list shows, each as the texts in it. */
    public static List<List<String>> rows(View listView) {
        android.widget.ListView list = (android.widget.ListView) listView;
        List<List<String>> out = new ArrayList<>();
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            out.add(texts(list.getAdapter().getView(pos, null, list)));
        }
        return out;
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews (and Buttons) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
