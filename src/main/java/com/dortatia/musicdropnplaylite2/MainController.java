/*
 * Drives the activity's start-up, screen switching and dialog display. The constructor either
 * holds startupLock and queues a RequestPlaylistTask when LocalService has no instance, or asks
 * the running service to select a playlist. showStartScreen needs createComponents to have run
 * first, since it reads sessionStore, networkChecker and the panels built there. The static
 * handler, startupLock, resumeItem, restart and appContext are shared by every controller
 * instance. Every dialog method checks dismissed and currentDialog before showing anything, and
 * release tears down the panels and clears the static handler.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.setup.CacheSizePanel;
import com.dortatia.musicdropnplaylite2.setup.LoginPanel;
import com.dortatia.musicdropnplaylite2.explorer.FileExplorer;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.NetworkState;
import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;
import com.dortatia.musicdropnplaylite2.account.SettingsStore;
import com.dortatia.musicdropnplaylite2.playlist.Playlist;
import com.dortatia.musicdropnplaylite2.playlist.PlaylistView;

/**
 * Owns the activity's screens and dialogs. Once an error dialog has set dismissed, no further
 * dialog is shown. While currentDialog is non-null, new dialogs other than an error dialog are
 * suppressed.
 */
public final class MainController {

    /**
     * Created by each constructor with new Handler(), so it is bound to the constructing thread's
     * looper; the newest controller replaces it, and release sets it back to null.
     */
    private static Handler handler = null;
    /**
     * Set when a constructor finds no LocalService instance; showStartScreen releases it and sets
     * it to null when the stored username is empty.
     */
    public static PlaybackLocks startupLock = null;
    /**
     * Both are filled from the launch intent extras by handleResumeIntent; -1 means there is no
     * item to resume.
     */
    public static int resumeItem = -1;
    public static boolean restart = false;
    public static Context appContext = null;
    public SettingsStore sessionStore;
    public FileExplorer searchHelper;
    public PlaylistView playlistScreen;
    public CacheSizePanel cacheSizePanel;
    NetworkState networkChecker;
    LoginPanel loginPanel;
    MusicDropNPlayActivity activity;
    Context context;
    private boolean dismissed = false;
    Dialog currentDialog = null;
    private Screen screen;

    public MainController(MusicDropNPlayActivity act) {
        handler = new Handler();
        activity = act;
        context = act;
        appContext = act.getApplicationContext();
        screen = null;

        if (LocalService.getInstance() == null) {
            // Hold the startup lock while the service is being started.
            startupLock = AppUtils.newPlaybackLocks("StartupLock", context);
            startupLock.acquireLocks();
            LocalService.enqueueTask(new RequestPlaylistTask(this, act));
        } else {
            LocalService.getInstance().selectPlaylist(new PlaylistSelectionHandler(this, act));
        }
    }

    void showStartScreen() {
        // A non-empty stored username starts the auth and connection listeners once the service is
        // ready; the same check below picks the screen.
        if (!sessionStore.getDbUsername().getValue().equals("")) {
            ConnectionDialogListener connectionListener =
                    new ConnectionDialogListener(this);
            AuthDialogListener authListener = new AuthDialogListener(this);
            LocalService.runWhenReady(authListener, connectionListener);
        } else if (startupLock != null && startupLock.isActive()) {
            // startup is complete - releasing the startup lock.
            startupLock.releaseLocks();
            startupLock = null;
        }
        if (sessionStore.getDbUsername().getValue().equals("")) {
            setScreen(loginPanel);
        } else {
            // The offline notice is shown for 2000 ms before the playlist screen is set, and only
            // if no dialog is pending.
            if (!networkChecker.isConnected()) {
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setMessage(context.getResources().getString(R.string.msg_nonetwork_offline_only));
                showDialogDelayed(dialog, 2000L);
            }
            setScreen(playlistScreen);
        }
    }

    void createComponents(Playlist newPlaylist) {
        sessionStore = SettingsStore.getInstance(context);
        networkChecker = NetworkState.getInstance(context);
        searchHelper = new FileExplorer(this);
        playlistScreen = new PlaylistView(this, newPlaylist);
        loginPanel = new LoginPanel(this);
        cacheSizePanel = new CacheSizePanel(this);
    }

    public static Handler getHandler() {
        return handler;
    }

    public final Screen getScreen() {
        return screen;
    }

    public final void showErrorDialog(int msg) {
        AlertDialog errorDialog = new AlertDialog.Builder(context).create();
        errorDialog.setMessage(context.getResources().getString(msg));
        errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                context.getResources().getString(R.string.setting_exit_dnp),
                new ConfirmDialogListener(this));
        errorDialog.setCancelable(false);

        // Only the first error dialog is shown; later dialogs are suppressed. A pending dialog
        // gives way to it.
        if (!dismissed) {
            // currentDialog is cleared before showDialog because showDialog refuses while it is
            // set; dismissed is set only afterwards for the same reason.
            currentDialog = null;
            showDialog(errorDialog);
            dismissed = true;
        }
    }

    public final void showDialog(Dialog dlg) {
        if (!dismissed && currentDialog == null) {
            activity.showDialog(dlg);
            // Center the dialog message text.
            TextView msg = (TextView) dlg.findViewById(android.R.id.message);
            if (msg != null) {
                msg.setGravity(Gravity.CENTER);
            }
        }
    }

    public final void showDialogDelayed(Dialog dlg, long delay) {
        if (!dismissed && currentDialog == null) {
            showDialog(dlg);
            handler.postDelayed(new DialogDismissRunnable(this, dlg), delay);
        }
    }

    /**
     * The old screen is hidden before the field changes, and the new screen's show runs only after
     * its view is set as the activity content.
     */
    public final void setScreen(Screen s) {
        assert s != null;
        if (screen != null) {
            screen.hide();
        }
        screen = s;
        activity.setContentView(screen.getView());
        screen.show();
    }

    public final void initCache() {
        sessionStore = SettingsStore.getInstance(context);
    }

    /**
     * showDialogDelayed is called before currentDialog is set, since both it and showDialog do
     * nothing while currentDialog is non-null; the pending dialog then blocks other non-error
     * dialogs until it is cleared, as resetScreen does.
     */
    public final void setPendingDialog(Dialog dlg) {
        if (!dismissed && currentDialog == null) {
            showDialogDelayed(dlg, 5000L);
            currentDialog = dlg;
        }
    }

    public final Context getContext() {
        return context;
    }

    public final MusicDropNPlayActivity getActivity() {
        return activity;
    }

    /**
     * Dismisses the activity's dialog only when no dialog is pending, so a pending dialog stays
     * up.
     */
    public final void showMainContent() {
        if (!dismissed && currentDialog == null) {
            activity.dismissDialog();
        }
    }

    public final void resetScreen() {
        if (!dismissed) {
            // Clearing currentDialog first lets showMainContent pass its gate and dismiss the
            // pending dialog.
            if (currentDialog != null) {
                currentDialog = null;
            }
            showMainContent();
        }
    }

    /**
     * Returns true, after queuing a 2000 ms network error notice, only when networkChecker reports
     * no connection.
     */
    public final boolean showNetworkError() {
        boolean hasError = false;
        if (!networkChecker.isConnected()) {
            AlertDialog dlg = new AlertDialog.Builder(context).create();
            dlg.setMessage(context.getResources().getString(R.string.msg_network_error));
            showDialogDelayed(dlg, 2000L);
            hasError = true;
        }
        return hasError;
    }

    public final void showFullVersionWarning() {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setMessage(appContext.getResources().getString(R.string.feature_only_in_full_version_warning));
        dlg.setButton("Get Full Version", new FullVersionClickListener(this));
        showDialog(dlg);
    }

    public final boolean isPlaylistShown() {
        return screen == playlistScreen;
    }

    /**
     * Each restart on the same item counts toward a limit of 3. For example, stored index 5,
     * counter 2, intent item 5: the counter becomes 3, so it resets to 0 and both the stored index
     * and resumeItem become -1. With stored index 4 and intent item 5, the counter resets to 0 and
     * the index becomes 5. A stored index of -1 takes the counting branch. Missing extras leave
     * everything unchanged, including the static fields.
     */
    public final void handleResumeIntent() {
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            restart = extras.getBoolean("restart");
            resumeItem = extras.getInt("resume_item", -1);

            SettingsStore sessionStore = SettingsStore.getInstance(context);
            if (restart && resumeItem != -1) {
                int lastIndex = sessionStore.getResumeIndex().getValue();
                if (lastIndex != resumeItem && lastIndex != -1) {
                    // A different item was stored last time; reset the reboot counter.
                    sessionStore.getRebootCounter().setValue(0);
                    sessionStore.getResumeIndex().setValue(resumeItem);
                } else {
                    sessionStore.getResumeIndex().setValue(resumeItem);
                    sessionStore.getRebootCounter().setValue(sessionStore.getRebootCounter().getValue() + 1);
                    if (sessionStore.getRebootCounter().getValue() >= 3) {
                        // After three restarts on the same item, stop resuming it.
                        sessionStore.getRebootCounter().setValue(0);
                        sessionStore.getResumeIndex().setValue(-1);
                        resumeItem = -1;
                    }
                }
            } else if (restart && resumeItem == -1) {
                sessionStore.getRebootCounter().setValue(0);
                sessionStore.getResumeIndex().setValue(-1);
            }
            sessionStore.save();
        }
    }

    /**
     * Passes null to the service's addScanner before saving settings and releasing the panels;
     * handler is cleared last, so getHandler returns null afterwards until another controller is
     * built.
     */
    public final void release() {
        LocalService lsInstance = LocalService.getInstance();
        if (lsInstance != null) {
            lsInstance.addScanner(null);
        }

        if (sessionStore != null) {
            sessionStore.save();
        }

        if (loginPanel != null) {
            loginPanel.release();
        }

        if (cacheSizePanel != null) {
            cacheSizePanel.release();
        }

        if (playlistScreen != null) {
            playlistScreen.release();
        }

        if (searchHelper != null) {
            searchHelper.release();
        }

        handler = null;
    }
}
