package com.dortatia.musicdropnplaylite2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The player's only activity. It starts LocalService, leaves the screens to MainController, hands
 * the options menu and the Back key to the current Screen, and tracks the one dialog it shows.
 */
public class MusicDropNPlayActivity extends Activity implements ProgressListener {

    /**
     * The last created activity; LocalService finishes it and relaunches it through its context.
     */
    public static MusicDropNPlayActivity instance = null;
    MainController controller;
    Dialog currentDialog = null;
    LocalService service = null;
    /**
     * Music cache use in MB, as last reported by refreshCacheInfo.
     */
    int cacheUsedMb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        controller = new MainController(this);
        controller.handleResumeIntent();
        // Without this extra LocalService.onStartCommand shuts the app down.
        Intent i = new Intent(this, LocalService.class);
        i.putExtra("LOCAL_SERVICE_STARTED_BY_UI", true);
        startService(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        service = LocalService.getInstance();
        // The service finishes a pending Dropbox sign-in when the user comes back to the app.
        if (service != null) {
            service.refresh();
        }
        if (controller.getScreen() != null) {
            controller.getScreen().refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On a cold start LocalService is created after the first onResume; the pause saves the
        // playlist through it.
        service = LocalService.getInstance();
        new Handler().post(new ActivityRefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        controller.release();
        super.onDestroy();
    }

    /**
     * The menu is built anew each time it opens, because it belongs to the current screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        Screen screen = controller.getScreen();
        getMenuInflater().inflate(R.menu.app_context, menu);
        return (screen != null) && screen.createMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (controller.getScreen().handleMenuItem(item)) {
            return true;
        }
        // The app's own items (res/menu/app_context) run the activity-side tasks.
        if (item.getItemId() == R.id.clear_cache) {
            new ClearMusicCacheTask(this).run();
        } else if (item.getItemId() == R.id.clear_art_cache) {
            new ClearArtCacheTask(this).run();
        } else if (item.getItemId() == R.id.unlink) {
            new UnlinkTask(this).run();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Screen screen = controller.getScreen();
        if ((screen != null) && screen.canGoBack()) {
            screen.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the dialog in place of the current one and tracks it until it is dismissed.
     */
    public void showDialog(Dialog dialog) {
        dismissDialog();
        currentDialog = dialog;
        dialog.setOnDismissListener(new ActivityDismissListener(this, dialog));
        dialog.show();
    }

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    public void closeDialog(Dialog dialog) {
        dialog.dismiss();
    }

    static void clearDialogState(MusicDropNPlayActivity activity) {
        activity.currentDialog = null;
    }

    /**
     * Asks the service for the music cache use; the figure arrives in onProgress.
     */
    void refreshCacheInfo() {
        LocalService.getInstance().setProgressListener(this);
    }

    @Override
    public void onProgress(int value) {
        cacheUsedMb = value;
    }
}
