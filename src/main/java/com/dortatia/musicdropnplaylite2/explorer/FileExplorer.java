/*
 * Screen that browses remote folders and lets the user mark audio files for the playlist.
 * navigateTo serves a folder from cache or asks LocalService to load it; FileListCallback later
 * caches the result and calls populate, which fills FileListAdapter. Row clicks record marks in
 * selectedSongs and pendingAdds, which BackClickListener commits. A history stack, bottomed by a
 * playlist marker pushed in show, lets goBack walk back to the playlist screen.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.Screen;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dropbox.client2.b_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public final class FileExplorer
extends Screen {
    static boolean assertionsDisabled = !FileExplorer.class.desiredAssertionStatus();
    String currentPath;
    private final RelativeLayout rootView;
    /**
     * Maps an entry's d value to its Song; shared with FileListAdapter, which fills it as rows are
     * drawn.
     */
    protected final Hashtable selectedSongs;
    /**
     * Songs marked in this visit; the adapter holds this same list object, so it is cleared, never
     * replaced.
     */
    protected final ArrayList pendingAdds;
    ArrayList pendingRemoves;
    private final Stack history;
    private final ListView fileList;
    /**
     * Folder results by path; navigateTo reads it unless forced, FolderLoadedTask writes it, and
     * release and resetPath empty it.
     */
    final Hashtable cache;
    private final FileListAdapter adapter;
    private final TextView countText;
    private final ImageButton backButton;
    private ExplorerBase base = null;
    private ExplorerStub backStub = null;
    private ExplorerStub menuStub = null;
    final MainController activity;

    public FileExplorer(MainController mainController) {
        this.currentPath = "/";
        this.activity = mainController;
        this.rootView = (RelativeLayout)((LayoutInflater)this.activity.getContext().getSystemService("layout_inflater")).inflate(R.layout.fileexplorer, null, false);
        this.selectedSongs = new Hashtable();
        this.pendingAdds = new ArrayList();
        this.pendingRemoves = new ArrayList();
        this.history = new Stack();
        this.fileList = (ListView)this.rootView.findViewById(R.id.filelist);
        this.cache = new Hashtable();
        this.adapter = new FileListAdapter(this.activity.getContext(), this, this.activity);
        this.fileList.setAdapter(this.adapter);
        this.countText = (TextView)this.rootView.findViewById(R.id.tv_num_of_songs);
        ((ImageButton)this.rootView.findViewById(R.id.btn_refresh)).setOnClickListener(new RefreshClickListener(this));
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new BackClickListener(this));
        ((ImageButton)this.rootView.findViewById(R.id.btn_menu)).setOnClickListener(new OptionsMenuClickListener(this));
        this.base = new ExplorerLink(this);
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    // "###PLAYLIST###" marks the playlist screen as the bottom of the back history
    public final void pushPath(String path) {
        if (path.equals("###PLAYLIST###")) {
            this.history.clear();
            this.history.push("###PLAYLIST###");
        } else if (!this.currentPath.equals(path)) {
            this.history.push(this.currentPath);
        }
    }

    /**
     * The path is set before loading, so refresh and back use it while a load is still running. A
     * cache hit populates at once with no dialog; otherwise a progress dialog is shown and the
     * callback fills the list.
     */
    public final void navigateTo(String path, boolean forceReload) {
        this.currentPath = path;
        if (this.cache.containsKey(path) && !forceReload) {
            this.populate((b_2)this.cache.get(path));
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this.activity.getContext());
        progressDialog.setMessage(this.activity.getContext().getResources().getString(R.string.msg_retrieving_files));
        this.activity.showDialog(progressDialog);
        LocalService.getInstance().loadArtwork(path, new FileListCallback(this, path));
    }

    @Override
    public final boolean createMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fileexp_context, menu);
        return true;
    }

    @Override
    public final boolean handleMenuItem(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // The three listed items only show the full-version warning; any other item returns
            // false to report it unhandled.
            default: {
                handled = false;
                break;
            }
            case R.id.select_all: {
                this.activity.showFullVersionWarning();
                break;
            }
            case R.id.unselect_all: {
                this.activity.showFullVersionWarning();
                break;
            }
            case R.id.scan_this_folder: {
                this.activity.showFullVersionWarning();
            }
        }
        return handled;
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final void goBack() {
        if (!(assertionsDisabled || this.history.size() > 0)) {
            throw new AssertionError();
        }
        // Popping the marker leaves for the playlist screen; any other entry is reloaded from the
        // service, bypassing the cache.
        String path = (String)this.history.pop();
        if (path.equals("###PLAYLIST###")) {
            this.activity.setScreen(this.activity.playlistScreen);
            return;
        }
        this.navigateTo(path, true);
    }

    @Override
    public final void show() {
        // Each visit starts with no marks, a history holding only the marker, and a forced reload
        // of the last folder.
        this.selectedSongs.clear();
        this.pendingAdds.clear();
        this.pendingRemoves.clear();
        this.pushPath("###PLAYLIST###");
        this.navigateTo(this.currentPath, true);
    }

    @Override
    public final void release() {
        this.selectedSongs.clear();
        this.pendingAdds.clear();
        this.pendingRemoves.clear();
        this.cache.clear();
    }

    /**
     * Returns to the root and drops cached listings, so the next navigateTo loads from the
     * service.
     */
    public final void resetPath() {
        this.currentPath = "/";
        this.cache.clear();
    }

    void populate(b_2 entry) {
        // The count is refreshed even when entry is null, which leaves the current rows in place.
        this.updateCountText();
        if (entry == null) {
            return;
        }
        if (this.adapter.getCount() > 0) {
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
            this.fileList.invalidateViews();
        }
        // below the root, the first row leads back to the parent folder
        if (!entry.b().equals("")) {
            // Its b field is back2parent, the key FileListAdapter's icon map uses for the
            // parent-folder icon; c is set, so a click navigates to its d like any c row.
            b_2 parent = new b_2(null);
            parent.d = entry.b();
            parent.b = "back2parent";
            parent.c = true;
            parent.a("");
            // Comparing with the first child keeps a cached entry from gaining a second parent row
            // when it is shown again.
            if (entry.f.size() == 0) {
                entry.f.add(0, parent);
            } else if (!((b_2)entry.f.get(0)).d.equals(parent.d)) {
                entry.f.add(0, parent);
            }
        }
        // Two passes list every c entry first, then non-c entries whose lowercased a() passes
        // isSupportedAudio; other entries are not shown.
        for (b_2 child : (List<b_2>)entry.f) {
            if (!child.c) continue;
            this.adapter.add(child);
        }
        for (b_2 child : (List<b_2>)entry.f) {
            if (child.c || !AppUtils.isSupportedAudio(child.a().toLowerCase())) continue;
            this.adapter.add(child);
        }
        this.fileList.invalidateViews();
    }

    public final void updateCountText() {
        String label = AppUtils.pickString(this.countSelectedSongs(), R.string.song_is_added, R.string.songs_are_added, this.activity.getContext().getResources());
        this.countText.setText(this.countSelectedSongs() + " " + label);
    }

    /**
     * Returns the playlist size after applying the marks: starting from the playlist's ids,
     * enabled songs are added and disabled ones removed, with the TreeSet dropping duplicates.
     * Example: playlist {A, B} with B disabled and C enabled gives {A, C}, so 2.
     */
    protected final int countSelectedSongs() {
        Set set = this.selectedSongs.keySet();
        TreeSet treeSet = new TreeSet();
        treeSet.addAll(this.activity.playlistScreen.getPlaylist().getSongIds());
        for (String key : (Set<String>)set) {
            Song song = (Song)this.selectedSongs.get(key);
            if (song.isEnabled()) {
                treeSet.add(song.getKey());
                continue;
            }
            treeSet.remove(song.getKey());
        }
        return treeSet.size();
    }
}
