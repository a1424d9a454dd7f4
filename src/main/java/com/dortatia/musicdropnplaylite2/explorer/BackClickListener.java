/*
 * Commits the explorer's marks to the playlist when the back button is pressed, then returns to
 * the playlist screen. Over the limit, it shows an upgrade dialog and changes nothing. Otherwise
 * each marked song's state is saved to the session store, disabled songs are taken out of the
 * playlist, songs in the two pending lists are handed to the service, and the playlist view, store
 * and service UI are refreshed.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.app.AlertDialog;
import android.view.View;

import com.dortatia.musicdropnplaylite2.LiteVersionInfo;
import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.playlist.Song;

import java.util.ArrayList;
import java.util.Set;

final class BackClickListener
implements View.OnClickListener {
    final FileExplorer explorer;

    BackClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onClick(View view) {
        // Counts the playlist as it would be after this commit, so the check runs before anything
        // is changed.
        if (this.explorer.countSelectedSongs() > LiteVersionInfo.liteVersionLength) {
            AlertDialog alertDialog = new AlertDialog.Builder(this.explorer.activity.getContext()).create();
            alertDialog.setMessage(MainController.appContext.getResources().getString(R.string.lite_version_warning));
            alertDialog.setButton("Get Full Version", new RootUpgradeListener(this));
            this.explorer.activity.showDialog(alertDialog);
            return;
        }
        // apply the selection changes to the playlist and return to it
        LocalService localService = LocalService.getInstance();
        Set set = this.explorer.selectedSongs.keySet();
        // Kept to restore the current song afterward; set to null when that song is removed, so it
        // is not restored.
        Song song = this.explorer.activity.playlistScreen.getPlaylist().getCurrentSong();
        for (String key : (Set<String>)set) {
            Song selected = (Song)this.explorer.selectedSongs.get(key);
            boolean enabled = selected.isEnabled();
            this.explorer.activity.sessionStore.setBoolean(key, enabled);
            if (enabled) continue;
            this.explorer.activity.playlistScreen.getPlaylist().removeSong(selected);
            if (song == null || !song.equals(selected)) continue;
            song = null;
            // Removing the playing song registers a listener that stops playback on a true status.
            localService.setStatusListener(new ServiceCallback(this.explorer, localService));
        }
        for (Song added : (ArrayList<Song>)this.explorer.pendingAdds) {
            if (!(FileExplorer.assertionsDisabled || added.isEnabled())) {
                throw new AssertionError();
            }
            // The callback stores the song's cache state once the service has looked it up, then
            // refreshes the playlist screen.
            localService.lookupCacheState(added.getKey(), new PendingRemoveCallback(this.explorer, added));
            localService.addSong(added);
        }
        // Cleared so a later commit does not add these songs a second time.
        this.explorer.pendingAdds.clear();
        for (Song added : (ArrayList<Song>)this.explorer.pendingRemoves) {
            if (!(FileExplorer.assertionsDisabled || added.isEnabled())) {
                throw new AssertionError();
            }
            localService.lookupCacheState(added.getKey(), new PendingAddCallback(this.explorer, added));
            localService.addSong(added);
        }
        if (song != null) {
            this.explorer.activity.playlistScreen.getPlaylist().setCurrentSong(song);
            this.explorer.activity.playlistScreen.rebuildAdapter();
        }
        this.explorer.activity.playlistScreen.rebuildAdapter();
        this.explorer.activity.sessionStore.save();
        localService.refreshUi();
        this.explorer.activity.setScreen(this.explorer.activity.playlistScreen);
    }
}
