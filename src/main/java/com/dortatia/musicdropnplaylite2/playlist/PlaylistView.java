/*
 * Drives the playlist screen: a song list that can be drilled into artist or album name lists and
 * their song sublists, with play, seek, shuffle, repeat, edit-and-delete, sort and download-all
 * actions. Its package-private fields are the shared state that the many small listener classes
 * read and change, since each listener is given this view. When LocalService already exists,
 * construction binds the player callback and the writer and builds the views at once. Otherwise it
 * only inflates the layout and queues a ServiceBinder. Handler runnables keep the status icon and
 * the time display current, and release removes them and detaches from the service.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.Screen;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.NetworkState;
import com.dortatia.musicdropnplaylite2.account.RepeatIcons;
import com.dortatia.musicdropnplaylite2.account.ShuffleIcons;
import com.dortatia.musicdropnplaylite2.service.PlaylistWriter;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class PlaylistView extends Screen {

    /**
     * Pixel distance from the top of the list at which the current song is placed whenever the
     * list scrolls to it.
     */
    private static int selectionOffset = 200;
    public RelativeLayout rootLayout;
    public ListView songList;
    final MainController masterCtrl;
    EditListAdapter adapter;
    LocalService service;
    ImageButton pauseButton;
    boolean editMode;
    int lastPosition;
    int pendingPosition;
    Playlist playlist;
    Runnable progressUpdater;
    View statusIcon;
    ImageButton addButton;
    ImageButton editButton;
    View toolbarSeparator;
    boolean pendingRefresh;
    TextView currentTimeView;
    TextView totalTimeView;
    SeekBar seekBar;
    PlaylistWriter serviceListener;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton menuButton;
    private RelativeLayout toolBar;
    private TextView titleView;
    private Runnable statusUpdater;

    /**
     * Created once per view and handed to the CoolList in setupViews, so rebuilding the adapter
     * keeps the same drag and remove handling.
     */
    private final OnItemMoveListener dropListener;
    private final ChangeListener removeListener;
    final PlaylistPlayerCallback controller;

    public PlaylistView(MainController ctrl, Playlist pl) {
        dropListener = new PlaylistMoveListener(this);
        removeListener = new PlaylistHolder(this);
        controller = new PlaylistPlayerCallback(this);
        serviceListener = new PlaylistDataListener(this);
        masterCtrl = ctrl;
        // Without a service, only the layout is inflated: service, playlist, adapter and songList
        // stay null, so anything that dereferences them has to wait until setupViews has run.
        if (LocalService.getInstance() == null) {
            LocalService.enqueueTask(new ServiceBinder(this, pl));
            inflateLayout();
        } else {
            service = LocalService.getInstance();
            // Registering the callback and the writer here is undone by release, which sets both
            // to null.
            service.addListener(controller);
            service.setWriter(serviceListener);
            playlist = pl;
            inflateLayout();
            setupViews();
        }
    }

    // Fills in missing tag data of a playlist song from downloaded track info.
    static void applyTrackInfo(PlaylistView view, TrackInfo info) {
        // Without a key the song can't be found, so the info is ignored; an unknown key also
        // leaves everything untouched.
        if (info != null && info.key != null) {
            Song song = view.playlist.findSongById(info.key);
            if (song != null) {
                // Artist and album are taken from the info only when the song still holds the
                // "---" placeholder and the info value is non-empty; a known value is never
                // overwritten.
                if (info.artist != null && !info.artist.equals("") && (song.getArtist().equals("---") || song.getArtist().equals("---")))
                    song.setArtist(info.artist);
                if (info.album != null && !info.album.equals("") && (song.getAlbum().equals("---") || song.getAlbum().equals("---")))
                    song.setAlbum(info.album);
                // The display name, unlike artist and album, is replaced whenever the title is
                // present and not the placeholder.
                if (info.title != null && !info.title.equals("---"))
                    song.setDisplayName(info.title);
                // Marking the song checked keeps sortSongs from sending its key to be fetched
                // again; re-indexing lets the artist and album levels see the new tags.
                song.markChecked();
                view.playlist.indexSong(song);
                view.songList.invalidateViews();
                // The info is also cached in the service under the same key that located the song.
                LocalService.getInstance().playlistCache.put(info.key, info);
            }
        }
    }

    /**
     * The flag only reaches the PlayCompletionListener; with no service this does nothing.
     */
    private void loadSongs(boolean playAfterLoad) {
        if (service != null)
            service.setResultCallback(new PlayCompletionListener(this, playAfterLoad));
    }

    private void sortSongs(boolean sortByArtist, boolean sortByTitle) {
        // Exactly one flag must be set. Only sortByArtist is read afterwards: true leads to the
        // artist list, false to the album list, so the titles menu item ends on albums.
        assert sortByArtist ^ sortByTitle;
        // An empty playlist does nothing, not even a change of level.
        if (playlist.size() > 0) {
            ArrayList filenames = new ArrayList();
            for (Iterator iterator = playlist.getSongs().iterator(); iterator.hasNext();) {
                Song s = (Song) iterator.next();
                // Songs whose tags were never checked need their info fetched before names can be
                // grouped.
                if (!s.isChecked())
                    filenames.add(s.getKey());
            }

            boolean online = NetworkState.getInstance(masterCtrl.getContext()).isConnected();
            // Fetching happens only when there is something to fetch and the device is online.
            // Otherwise the level changes at once using whatever tags the songs already have.
            if (filenames.size() > 0 && online) {
                // The runnable remembers the requested level so it can be switched to once the
                // fetch finishes.
                DeferredActionRunnable listener = new DeferredActionRunnable(this, sortByArtist);
                ProgressDialog dlg = new ProgressDialog(masterCtrl.getContext());
                dlg.setOnCancelListener(new StopOnCancelListener(this));
                int fileCount = filenames.size();
                // The dialog is shared by both callbacks, and cancelling it goes to
                // StopOnCancelListener.
                service.processList(filenames, new FetchProgressCallback(this, dlg, fileCount, listener), new ProgressMessageCallback(this, dlg));
            } else {
                if (sortByArtist)
                    showArtists();
                else
                    showAlbums();
            }
        }
    }

    /**
     * Edit mode must be on; the menu that calls this is the edit menu.
     */
    private void setAllSelected(boolean selected) {
        assert editMode;
        SongListType t = playlist.getListType();
        // At song levels, each listed song is flagged directly, and the title shows the new count
        // of songs to delete.
        if (t == SongListType.WHOLE_SONG_LIST || t == SongListType.ARTIST_SONG_LIST || t == SongListType.ALBUM_SONG_LIST) {
            for (Iterator iterator = playlist.getSongs().iterator(); iterator.hasNext(); ((Song) iterator.next()).setSelected(selected));
            updateTitle();
            songList.invalidateViews();
        } else if (t == SongListType.ARTIST_LIST || t == SongListType.ALBUM_LIST) {
            if (!selected) {
                adapter.selectedNames.clear();
            } else {
                for (Iterator iterator = adapter.names.iterator(); iterator.hasNext();)
                    adapter.selectedNames.put((String) iterator.next(), new Object());

            }
            // The songs of the main playlist screen are flagged too, so a later delete acts on the
            // songs behind the chosen names.
            for (Iterator ss = masterCtrl.playlistScreen.playlist.getSongs().iterator(); ss.hasNext(); ((Song) ss.next()).setSelected(selected));
        }
        // Both this adapter and the main playlist screen's list are refreshed, because the
        // selection can change either one.
        adapter.refresh();
        masterCtrl.playlistScreen.refreshList();
    }

    static void updateStatusIcon(PlaylistView view) {
        // The offline-mode setting takes priority, so the offline icon shows even when a network
        // is up; otherwise the icon shows the live connection state.
        if (view.masterCtrl.sessionStore.getOfflineMode().getValue()) {
            view.statusIcon.setBackgroundResource(R.drawable.mode_offline);
        } else if (NetworkState.getInstance(view.masterCtrl.getContext()).isConnected()) {
            view.statusIcon.setBackgroundResource(R.drawable.mode_auto_online);
        } else {
            view.statusIcon.setBackgroundResource(R.drawable.mode_auto_offline);
        }
    }

    private void inflateLayout() {
        // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE key.
        LayoutInflater inflater = (LayoutInflater) masterCtrl.getContext().getSystemService("layout_inflater");
        // The layout is inflated without a parent and not attached, and becomes the view that
        // getView returns.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.playlist, null, false);
    }

    // Re-applies the selection and falls back to a higher list level when the current one became empty.
    static void refreshAfterChange(PlaylistView view) {
        SongListType t = view.playlist.getListType();
        if (t == SongListType.ALBUM_LIST) {
            // At name levels, the names chosen for deletion are first turned into song selections
            // by matching each song's album, or artist below, so that removeSelectedSongs can act
            // on songs.
            for (String name : (Set<String>) view.adapter.selectedNames.keySet()) {
                for (Song s : (Collection<Song>) view.playlist.getSongs()) {
                    if (s.getAlbum().equals(name))
                        s.setSelected(true);
                }
            }
        } else if (t == SongListType.ARTIST_LIST) {
            for (String name : (Set<String>) view.adapter.selectedNames.keySet()) {
                for (Song s : (Collection<Song>) view.playlist.getSongs()) {
                    if (s.getArtist().equals(name))
                        s.setSelected(true);
                }
            }
        }
        // The selected songs are removed through the service, which returns the playing song used
        // below to fix the highlighted row.
        Song playing = view.service.removeSelectedSongs();
        // This branch runs when the level is not a song sublist, or when the sublist still has
        // songs; an emptied sublist falls to the branches below.
        if (t != SongListType.ARTIST_SONG_LIST && t != SongListType.ALBUM_SONG_LIST || view.playlist.getSongList().size() != 0) {
            // A name level with no names left falls back to the whole list with its song count in
            // the title.
            if (t == SongListType.ARTIST_LIST && view.playlist.getArtistNames().size() == 0 || t == SongListType.ALBUM_LIST && view.playlist.getAlbumNames().size() == 0) {
                view.playlist.setListType(SongListType.WHOLE_SONG_LIST, null, null, null);
                view.adapter.refresh();
                String playlistName = view.masterCtrl.getContext().getResources().getString(R.string.music_list);
                String songsName = view.masterCtrl.getContext().getResources().getString(R.string.songs);
                view.setTitle(playlistName + " (" + view.playlist.size() + " " + songsName + ")", null);
            } else if (t == SongListType.ARTIST_SONG_LIST || t == SongListType.ALBUM_SONG_LIST || t == SongListType.WHOLE_SONG_LIST) {
                // No playing song clears the highlight (-1). A playing song that survived, because
                // it was not selected, is highlighted at its new index.
                if (playing == null)
                    view.adapter.setPlayingPosition(-1);
                else if (!playing.isSelected())
                    view.adapter.setPlayingPosition(view.playlist.indexOfSong(playing));
            }
        } else if (t == SongListType.ARTIST_SONG_LIST) {
            // An emptied artist sublist goes up to the artist list, or to the whole list when no
            // artists remain. Deleting all 3 songs of the only artist therefore lands on the whole
            // list.
            if (view.playlist.getArtistNames().size() == 0) {
                view.playlist.setListType(SongListType.WHOLE_SONG_LIST, null, null, null);
                view.adapter.refresh();
                String playlistName = view.masterCtrl.getContext().getResources().getString(R.string.music_list);
                String songsName = view.masterCtrl.getContext().getResources().getString(R.string.songs);
                view.setTitle(playlistName + " (" + view.playlist.size() + " " + songsName + ")", null);
            } else {
                view.playlist.setListType(SongListType.ARTIST_LIST, null, null, null);
                view.adapter.refresh();
                view.setTitle(view.masterCtrl.getContext().getResources().getString(R.string.Artists), SongListType.WHOLE_SONG_LIST);
            }
        } else if (t == SongListType.ALBUM_SONG_LIST) {
            if (view.playlist.getAlbumNames().size() == 0) {
                view.playlist.setListType(SongListType.WHOLE_SONG_LIST, null, null, null);
                view.adapter.refresh();
                String playlistName = view.masterCtrl.getContext().getResources().getString(R.string.music_list);
                String songsName = view.masterCtrl.getContext().getResources().getString(R.string.songs);
                view.setTitle(playlistName + " (" + view.playlist.size() + " " + songsName + ")", null);
            } else {
                view.playlist.setListType(SongListType.ALBUM_LIST, null, null, null);
                view.adapter.refresh();
                view.setTitle(view.masterCtrl.getContext().getResources().getString(R.string.Albums), SongListType.WHOLE_SONG_LIST);
            }
        }
        // Every path ends by refreshing, reloading the adapter from the changed playlist and
        // saving the playlist through the service.
        view.adapter.refresh();
        view.adapter.updateList(view.playlist, false, false, false, false);
        LocalService.getInstance().savePlaylist();
    }

    final void setupViews() {
        // The list in the layout must be a CoolList, because the drop, remove and controller
        // setters below are only on that class.
        songList = (ListView) rootLayout.findViewById(R.id.coollist);
        // A cache color hint of 0 is transparent, so the list draws over its background while
        // scrolling.
        songList.setCacheColorHint(0);
        ((CoolList) songList).setDropListener(dropListener);
        ((CoolList) songList).setRemoveListener(removeListener);
        songList.setDivider(null);
        songList.setSelector(R.drawable.list_selector_background);
        ((CoolList) songList).setMasterCtrl(masterCtrl);
        adapter = new EditListAdapter(masterCtrl.getContext(), playlist.getSongList(), masterCtrl);
        // The adapter highlights the current song, and the list scrolls so that song sits
        // selectionOffset pixels from the top.
        int pos = playlist.getCurrentIndex();
        adapter.setPlayingPosition(pos);
        songList.setAdapter(adapter);
        songList.setSelectionFromTop(pos, selectionOffset);
        songList.setOnItemClickListener(new SongClickListener(this));
        ImageButton repeatBtn = (ImageButton) rootLayout.findViewById(R.id.btn_repeat);
        // The repeat and shuffle icons start from the values stored in the session, and their
        // listeners receive the buttons so they can swap the icons.
        repeatBtn.setImageResource(RepeatIcons.getIcon(masterCtrl.sessionStore.getRepeatOption().getValue()));
        repeatBtn.setOnClickListener(new RepeatClickListener(this, repeatBtn));
        ImageButton shuffleBtn = (ImageButton) rootLayout.findViewById(R.id.btn_shuffle);
        shuffleBtn.setImageResource(ShuffleIcons.getIcon(masterCtrl.sessionStore.getShuffleOption().getValue()));
        shuffleBtn.setOnClickListener(new ShuffleClickListener(this, shuffleBtn));
        toolBar = (RelativeLayout) rootLayout.findViewById(R.id.title_tool_bar);
        editButton = (ImageButton) toolBar.findViewById(R.id.btn_edit_music);
        menuButton = (ImageButton) toolBar.findViewById(R.id.btn_menu);
        toolbarSeparator = toolBar.findViewById(R.id.toolbar_separator1);
        editMode = false;
        addButton = (ImageButton) toolBar.findViewById(R.id.btn_add_music);
        titleView = (TextView) toolBar.findViewById(R.id.tv_playlist_title);
        String playlistName = masterCtrl.getContext().getResources().getString(R.string.music_list);
        String songsName = masterCtrl.getContext().getResources().getString(R.string.songs);
        titleView.setText(playlistName + " (" + playlist.size() + " " + songsName + ")");
        statusIcon = toolBar.findViewById(R.id.iv_status);
        statusUpdater = new PeriodicRefresher(this);
        // The status updater is posted only when the controller has a handler. Without one the
        // status icon is not updated this way, and release has nothing to remove.
        Handler h = MainController.getHandler();
        if (h != null)
            h.post(statusUpdater);
        addButton.setOnClickListener(new PanelToggleListener(this));
        editButton.setOnClickListener(new EditModeToggleListener(this));
        menuButton.setOnClickListener(new OptionsMenuListener(this));
        pauseButton = (ImageButton) rootLayout.findViewById(R.id.pause);
        pauseButton.setOnClickListener(new PauseClickListener(this));
        nextButton = (ImageButton) rootLayout.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));
        prevButton = (ImageButton) rootLayout.findViewById(R.id.prev);
        prevButton.setOnClickListener(new PrevClickListener(this));
        seekBar = (SeekBar) rootLayout.findViewById(R.id.seekbar);
        // Seeking stays off until TrackReadyListener sees the track ready and turns it on.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBarHandler(this));
        currentTimeView = (TextView) rootLayout.findViewById(R.id.currenttime);
        totalTimeView = (TextView) rootLayout.findViewById(R.id.totaltime);
        progressUpdater = new DeferredUpdate(this);
        loadSongs(false);
        if (service != null)
            service.setResultCallback(new PlaylistLoadListener(this));
        // Without a current song, the seek bar, the times and the progress updater are left
        // untouched.
        Song current = playlist.getCurrentSong();
        if (current != null) {
            // getDuration() is taken as the length in milliseconds and getIndex() as the
            // position. For example, 215000 ms / 1000 = 215 s, shown as 03:35.
            seekBar.setMax(current.getDuration());
            seekBar.setProgress(playlist.getIndex());
            currentTimeView.setText(DateUtils.formatElapsedTime(playlist.getIndex() / 1000L));
            totalTimeView.setText(DateUtils.formatElapsedTime(current.getDuration() / 1000));
            h = MainController.getHandler();
            if (h != null)
                h.post(progressUpdater);
        }
    }

    final void updateTitle() {
        if (editMode) {
            // In edit mode the title counts the selected songs: with 4 selected it reads "4"
            // followed by the songs_to_del text.
            int selection = 0;
            Iterator iterator = playlist.getSongs().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Song s = (Song) iterator.next();
                if (s.isSelected())
                    selection++;
            } while (true);
            // The do-while with its break is just a loop over every song.
            titleView.setText(selection + " " + masterCtrl.getContext().getResources().getString(R.string.songs_to_del));
        } else {
            Resources res = masterCtrl.getContext().getResources();
            String playlistName = res.getString(R.string.music_list);
            String songsName = res.getString(R.string.songs);
            String artistsName = res.getString(R.string.Artists);
            String albumsName = res.getString(R.string.Albums);
            SongListType t = playlist.getListType();
            if (t == SongListType.WHOLE_SONG_LIST)
                titleView.setText(playlistName + " (" + playlist.size() + " " + songsName + ")");
            else if (t == SongListType.ARTIST_LIST)
                titleView.setText(artistsName);
            else if (t == SongListType.ALBUM_LIST)
                titleView.setText(albumsName);
            else if (t == SongListType.ARTIST_SONG_LIST) {
                // Song sublists take their title from their first song. An empty sublist keeps the
                // previous title.
                if (playlist.getSongs().size() > 0) {
                    Song s = (Song) playlist.getSongs().toArray()[0];
                    titleView.setText(s.getArtistName());
                }
            } else if (t == SongListType.ALBUM_SONG_LIST && playlist.getSongs().size() > 0) {
                Song s = (Song) playlist.getSongs().toArray()[0];
                titleView.setText(s.getAlbumName());
            }
        }
    }

    static void reloadSongs(PlaylistView view) {
        view.loadSongs(true);
    }

    final void showArtists() {
        playlist.setListType(SongListType.ARTIST_LIST, null, null, null);
        // Switching to a name level hides the add button and separator; goBack shows them again
        // when the whole list is reached.
        adapter.updateList(playlist, false, false, true, false);
        // The add button and separator keep their space but are hidden at name levels.
        addButton.setVisibility(View.INVISIBLE);
        toolbarSeparator.setVisibility(View.INVISIBLE);
        setTitle(masterCtrl.getContext().getResources().getString(R.string.Artists), SongListType.WHOLE_SONG_LIST);
    }

    final void showAlbums() {
        // Unlike showArtists, this passes the current song to setListType.
        playlist.setListType(SongListType.ALBUM_LIST, null, null, playlist.getCurrentSong());
        adapter.updateList(playlist, false, false, true, false);
        addButton.setVisibility(View.INVISIBLE);
        toolbarSeparator.setVisibility(View.INVISIBLE);
        setTitle(masterCtrl.getContext().getResources().getString(R.string.Albums), SongListType.WHOLE_SONG_LIST);
    }

    static int currentSongDuration(PlaylistView view) {
        // A current index outside the list gives 0: for example -1 with nothing playing, or 5 in a
        // 5-song list.
        int index = view.playlist.getCurrentIndex();
        return index >= 0 && index < view.playlist.size() ? view.playlist.getCurrentSong().getDuration() : 0;
    }

    @Override
	public final View getView() {
        // The title is rebuilt every time the screen's view is requested, so it matches the
        // current level and edit state.
        updateTitle();
        return rootLayout;
    }

    public final void selectSong(Song song) {
        // Playback starts only when the service's external storage check passes. service must be
        // set, which is true only after the service exists.
        if (service.checkExternalStorage())
            service.playTrackWithCallback(song, new CachedSongWarningListener(this));
    }

    public final void setTitle(String title, SongListType type) {
        titleView.setText(title);
        // The type only matters for ARTIST_LIST and ALBUM_LIST, where a "---" title becomes the
        // unknown artist or unknown album text. Passing WHOLE_SONG_LIST or null shows the title as
        // given.
        if (type != SongListType.WHOLE_SONG_LIST)
            if (type == SongListType.ARTIST_LIST) {
                if (title.equals("---") || title.equals("---"))
                    titleView.setText(masterCtrl.getContext().getResources().getString(R.string.unknown_artist));
            } else if (type == SongListType.ALBUM_LIST && (title.equals("---") || title.equals("---")))
                titleView.setText(masterCtrl.getContext().getResources().getString(R.string.unknown_album));
    }

    @Override
	public final boolean createMenu(Menu menu, MenuInflater inflater) {
        // Edit mode shows the menu with select and unselect; normal mode shows the menu with the
        // sort and download items.
        if (editMode)
            inflater.inflate(R.menu.playlist_edit_context, menu);
        else
            inflater.inflate(R.menu.playlist_context, menu);
        return true;
    }

    @Override
	public final boolean handleMenuItem(MenuItem item) {
        boolean handled = false;
        // Only the five handled items return true; any other id returns false so the caller can
        // deal with it.
        switch (item.getItemId()) {
            case R.id.select_all:
                handled = true;
                setAllSelected(true);
                break;
            case R.id.unselect_all:
                handled = true;
                setAllSelected(false);
                break;
            case R.id.sort_titles:
                handled = true;
                sortSongs(false, true);
                break;
            case R.id.sort_artists:
                handled = true;
                sortSongs(true, false);
                break;
            case R.id.download_all: {
                // Only songs that are not yet cached are queued, by key.
                ArrayList filenames = new ArrayList();
                for (Iterator iterator = playlist.getSongs().iterator(); iterator.hasNext();) {
                    Song s = (Song) iterator.next();
                    // The empty check comes before the network check, so with nothing to download
                    // no network message is shown. That message is shown after 5000 ms instead of
                    // at once.
                    if (!s.isCached())
                        filenames.add(s.getKey());
                }

                boolean network = NetworkState.getInstance(masterCtrl.getContext()).isConnected();
                if (filenames.size() <= 0) {
                    AlertDialog dlg = (new AlertDialog.Builder(masterCtrl.getContext())).create();
                    dlg.setMessage(masterCtrl.getContext().getResources().getString(R.string.msg_no_songs_to_download));
                    masterCtrl.showDialogDelayed(dlg, 5000L);
                } else if (!network) {
                    AlertDialog dlg = (new AlertDialog.Builder(masterCtrl.getContext())).create();
                    dlg.setMessage(masterCtrl.getContext().getResources().getString(R.string.msg_network_down_no_download));
                    masterCtrl.showDialog(dlg);
                } else {
                    // Only the last case starts a download. The dialog is shown before addAll, so
                    // the listener's first update finds it on screen.
                    ProgressDialog dlg = new ProgressDialog(masterCtrl.getContext());
                    // The max of 100 is the current file's percent, which DownloadListener updates.
                    dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    int total = filenames.size();
                    dlg.setMax(100);
                    dlg.setIndeterminate(false);
                    // downloadingText holds the downloading label and ofText the "of" word. The listener
                    // shows ofText in its counts and downloadingText as its label for the current file.
                    String downloadingText = masterCtrl.getContext().getResources().getString(R.string.downloading);
                    String ofText = masterCtrl.getContext().getResources().getString(R.string.of);
                    String errorFmt = masterCtrl.getContext().getResources().getString(R.string.error);
                    // This mirrors DownloadListener's status text at zero: with 7 songs queued it
                    // reads "0 of 7" and the word chosen for 7.
                    dlg.setMessage("0 " + ofText + " " + total + " " + AppUtils.pickString(total, R.string.song_downloaded, R.string.songs_downloaded, masterCtrl.getContext().getResources()));
                    // Cancelling the dialog goes to CancelDownloadListener.
                    dlg.setOnCancelListener(new CancelDownloadListener(this));
                    masterCtrl.showDialog(dlg);
                    // The listener is given the same dialog, total and texts, so it can keep this
                    // message format up to date.
                    LocalService.getInstance().addAll(filenames, new DownloadListener(this, ofText, total, errorFmt, downloadingText, dlg));
                }
                handled = true;
            }
            break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
	public final void release() {
        // Passing null detaches this screen's callback and writer from the service. service must
        // have been set, or this throws.
        service.addListener(null);
        service.setWriter(null);
        Handler h = MainController.getHandler();
        // Each runnable is removed only if it was created, since a view built without a service
        // may never have set them up.
        if (h != null && progressUpdater != null)
            h.removeCallbacks(progressUpdater);
        if (h != null && statusUpdater != null)
            h.removeCallbacks(statusUpdater);
    }

    @Override
	public final boolean canGoBack() {
        SongListType t = playlist.getListType();
        // Back is consumed by this screen in edit mode or below the whole list; at the top level
        // outside edit mode it is not.
        return editMode || t != SongListType.WHOLE_SONG_LIST;
    }

    @Override
	public final void goBack() {
        // Leaving edit mode takes priority over going up a level. It clears the selection in both
        // the service and the adapter, and restores the edit icon, the buttons and the normal
        // title.
        if (editMode) {
            editButton.setImageResource(R.drawable.btn_playlist_edit_music);
            LocalService.getInstance().clearSongSelection();
            adapter.clearSelection();
            songList.invalidateViews();
            editMode = false;
            addButton.setVisibility(View.VISIBLE);
            toolbarSeparator.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            updateTitle();
        } else {
            SongListType t = playlist.getListType();
            // The current song is read before the level changes so that it can be passed on when
            // returning to the whole list.
            Song cs = playlist.getCurrentSong();
            if (t == SongListType.ARTIST_SONG_LIST) {
                playlist.setListType(SongListType.ARTIST_LIST, null, null, null);
                adapter.updateList(playlist, false, true, false, false);
                setTitle(masterCtrl.getContext().getResources().getString(R.string.Artists), SongListType.WHOLE_SONG_LIST);
            } else if (t == SongListType.ALBUM_SONG_LIST) {
                playlist.setListType(SongListType.ALBUM_LIST, null, null, null);
                adapter.updateList(playlist, false, true, false, false);
                setTitle(masterCtrl.getContext().getResources().getString(R.string.Albums), SongListType.WHOLE_SONG_LIST);
            } else if (t == SongListType.ARTIST_LIST || t == SongListType.ALBUM_LIST) {
                // Going back from a name level restores the whole list and its current song, shows
                // the buttons that showArtists and showAlbums hid, and re-highlights the playing
                // row.
                playlist.setListType(SongListType.WHOLE_SONG_LIST, null, null, cs);
                addButton.setVisibility(View.VISIBLE);
                toolbarSeparator.setVisibility(View.VISIBLE);
                adapter.setPlayingPosition(playlist.getCurrentIndex());
                adapter.updateList(playlist, true, false, false, false);
                String playlistName = masterCtrl.getContext().getResources().getString(R.string.music_list);
                String songsName = masterCtrl.getContext().getResources().getString(R.string.songs);
                setTitle(playlistName + " (" + playlist.size() + " " + songsName + ")", null);
            }
        }
    }

    @Override
	public final void show() {
        // "mounted" is the Environment.MEDIA_MOUNTED state; any other state shows an error instead
        // of the list.
        String state = Environment.getExternalStorageState();
        if (!state.equals("mounted")) {
            masterCtrl.showErrorDialog(R.string.msg_sdcard_connected);
        } else {
            refreshList();
            // An empty playlist gets a prompt to add songs. It is handed to the controller as a
            // pending dialog rather than shown here.
            if (playlist.size() == 0) {
                AlertDialog dlg = (new AlertDialog.Builder(masterCtrl.getContext())).create();
                dlg.setMessage(masterCtrl.getContext().getResources().getString(R.string.msg_press_add_btn));
                dlg.setOnCancelListener(new CancelDialogListener(this));
                masterCtrl.setPendingDialog(dlg);
            } else {
                int position = playlist.getCurrentIndex();
                songList.setSelectionFromTop(position, selectionOffset);
            }
        }
    }

    @Override
	public final void refresh() {
        // Null checks let this run before setupViews, when the view was built without a service.
        if (adapter != null)
            adapter.refresh();
        if (songList != null)
            songList.invalidateViews();
    }

    public final Playlist getPlaylist() {
        return playlist;
    }

    public final void showPreparingDialog() {
        // The seek bar is reset and turned off while a track prepares; cancelling the dialog goes
        // to CancelPlaybackListener.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        ProgressDialog dlg = new ProgressDialog(masterCtrl.getContext());
        dlg.setOnCancelListener(new CancelPlaybackListener(this));
        dlg.setMessage(masterCtrl.getContext().getString(R.string.preparing_music));
        masterCtrl.showDialog(dlg);
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void refreshList() {
        // Unlike refresh, this assumes the views exist, and it also rebuilds the title.
        updateTitle();
        songList.invalidateViews();
        adapter.refresh();
    }

    public final void refreshAdapter() {
        adapter.refresh();
    }

    public final void rebuildAdapter() {
        // A fresh adapter is built from the current song list and swapped in, then the list
        // scrolls back to the current song.
        adapter = new EditListAdapter(masterCtrl.getContext(), playlist.getSongList(), masterCtrl);
        adapter.updateList(playlist, false, false, false, false);
        int pos = playlist.getCurrentIndex();
        adapter.setPlayingPosition(pos);
        songList.setAdapter(adapter);
        songList.invalidate();
        songList.setSelectionFromTop(pos, selectionOffset);
        adapter.refresh();
    }


}
