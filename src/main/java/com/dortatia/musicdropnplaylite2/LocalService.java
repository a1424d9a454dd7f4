/*
 * An Android service that owns the playlist, its saved info map, the settings store and the
 * playback backend, and receives the backend's playback and write callbacks. Requests from callers
 * are wrapped in task objects: some go to the instance handler, and others go through postOrRun.
 * postOrRun posts to the main controller's handler when there is one, and otherwise runs a
 * fallback task at once or drops the work. Player events (loading, started, finished, error, seek)
 * are passed to a player state machine and mirrored to the home-screen widget. onCreate loads
 * saved state and starts the backend. onDestroy saves state, may schedule a relaunch of the
 * activity, and then kills the process.
 */
package com.dortatia.musicdropnplaylite2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.dortatia.musicdropnplaylite2.service.ArtworkCallback;
import com.dortatia.musicdropnplaylite2.service.PlaylistEvents;
import com.dortatia.musicdropnplaylite2.service.PlaylistListener;
import com.dortatia.musicdropnplaylite2.service.PlaylistScanner;
import com.dortatia.musicdropnplaylite2.service.PlaylistService;
import com.dortatia.musicdropnplaylite2.service.PlaylistServiceImpl;
import com.dortatia.musicdropnplaylite2.service.PlaylistWriter;
import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.Constants;
import com.dortatia.musicdropnplaylite2.media.ImageCache;
import com.dortatia.musicdropnplaylite2.media.NetworkState;
import com.dortatia.musicdropnplaylite2.media.NotificationHelper;
import com.dortatia.musicdropnplaylite2.account.AutoMode;
import com.dortatia.musicdropnplaylite2.account.SettingsStore;
import com.dortatia.musicdropnplaylite2.playlist.Playlist;
import com.dortatia.musicdropnplaylite2.playlist.PlaylistCacheFile;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dortatia.musicdropnplaylite2.playlist.SongListType;
import com.dortatia.musicdropnplaylite2.playlist.state.AutoPromptState;
import com.dortatia.musicdropnplaylite2.playlist.state.IdleState;
import com.dortatia.musicdropnplaylite2.playlist.state.PausedState;
import com.dortatia.musicdropnplaylite2.playlist.state.PlayerState;
import com.dortatia.musicdropnplaylite2.playlist.state.PlayerStateMachine;
import com.dortatia.musicdropnplaylite2.playlist.state.PlayingState;
import com.dortatia.musicdropnplaylite2.playlist.state.PreparingState;
import com.dortatia.musicdropnplaylite2.playlist.state.StartingState;
import com.dortatia.musicdropnplaylite2.widget.Widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

public class LocalService extends Service implements PlaylistEvents,
        PlaylistWriter {

  /**
   * Passed to the backend in onCreate as its configuration.
   */
  private Constants settings;
  public SettingsStore settingsStore;
  public ImageCache imageCache;
  /**
   * Created in onCreate; every method that calls the backend needs onCreate to have run first.
   */
  PlaylistService player;

  /**
   * Started with the track duration in onTrackStarted and stopped on track finish or playback
   * error.
   */
  private WidgetUpdater listener = new WidgetUpdater(this);
  boolean loaded;
  /**
   * Receives every player event; its current state decides the results of currentSongTitle and
   * whether onDestroy saves a resume item.
   */
  PlayerStateMachine queue;
  Playlist playlist;
  /**
   * Loaded from PlaylistCacheFile.loadInfoList, or an empty TreeMap when nothing was saved.
   */
  public Map playlistCache;
  PlaylistEvents callback;
  PlaylistWriter clientCallback;
  Context appContext;
  public boolean initialized = false;
  public boolean paused;
  Handler secondaryHandler = null;
  /**
   * Cleared first thing in onDestroy; exitApp, runWhenReady and resumeAfterRestart read it to tell
   * whether a service is live.
   */
  static LocalService instance;
  /**
   * Assigned in onCreate to a Handler bound to the thread that runs onCreate.
   */
  public static Handler mainHandler = null;
  public static boolean active = false;

  /**
   * True when assertions are off for this class, in which case postToHandler skips its null check
   * on the handler.
   */
  private static boolean assertionsDisabled;

  static {
    assertionsDisabled = (!LocalService.class.desiredAssertionStatus());
  }

  /**
   * Holds tasks queued by runWhenReady while no instance exists.
   */
  static ArrayList<Runnable> pendingTasks = new ArrayList<>();

  /**
   * Clearing the restart flag before stopping matters: onDestroy schedules a relaunch only when
   * that flag is set. With no instance the process is killed directly, because there is no service
   * to stop.
   */
  private static void exitApp() {
    if (MusicDropNPlayActivity.instance != null) {
      MusicDropNPlayActivity.instance.finish();
    }
    MainController.restart = false;
    if (instance != null)
      instance.stopSelf();
    else {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  public static LocalService getInstance() {
    return instance;
  }

  /**
   * The Timer fires DelayedPostTask after 1 ms. The delay argument is handed to the task, not to
   * the timer, and each call creates a new Timer.
   */
  static void scheduleDelayedPost(LocalService service, Handler handler, long delay) {
    new Timer().schedule(new DelayedPostTask(service, delay, handler), 1L);
  }

  /**
   * Runs the connect task at once when an instance exists, and otherwise queues it in
   * pendingTasks.
   */
  public static void runWhenReady(PlaylistScanner ps, TwoStateListener l) {
    Runnable task = new ServiceConnectTask(l, ps);

    if (instance == null)
      enqueueTask(task);
    else
      task.run();
  }

  public static void enqueueTask(Runnable r) {
    pendingTasks.add(r);
  }

  static void dispatch(Runnable r, Runnable n) {
    postOrRun(r, n);
  }

  // Returns {next song, length of the finished last song or null}
  static Object[] resolvePlayback(LocalService service, AutoPromptState next, IdleState idle) {
    // Repeat value 1 re-prompts the current song, 2 moves to the next sibling, and 0 advances but
    // stops at the end. For example, with 3 songs and the current one at index 2 in mode 0, the
    // state becomes idle and the result is {null, that song's duration}. Any other value leaves
    // the state machine alone and returns {null, null}.
    Long length = null;
    int mode = service.settingsStore.getRepeatOption().getValue();
    Song song;
    if (mode == 1) {
      song = service.playlist.getCurrentSong();
      if (song != null) {
        next.setTrack(song);
        service.queue.setState(next);
        next.promptForTrack();
      } else {
        service.queue.setState(idle);
      }
    } else if (mode == 2) {
      song = service.playlist.getSiblingSong(true);
      if (song != null) {
        next.setTrack(song);
        service.queue.setState(next);
        next.promptForTrack();
      } else {
        service.queue.setState(idle);
      }
    } else if (mode == 0) {
      if (service.playlist.indexOfSong(service.playlist.getCurrentSong()) == service.playlist.size() - 1) {
        service.queue.setState(idle);
        length = (long) service.playlist.getCurrentSong().getDuration();
        song = null;
      } else {
        song = service.playlist.getNextSong();
        if (song != null) {
          next.setTrack(song);
          service.queue.setState(next);
          next.promptForTrack();
        } else {
          service.queue.setState(idle);
        }
      }
    } else {
      song = null;
    }
    return new Object[]{song, length};
  }

  /**
   * When the controller handler exists, r is posted and n never runs. When it is absent, n runs on
   * the calling thread and r is dropped. A null n therefore means the work is skipped when no
   * handler is present.
   */
  static void postOrRun(Runnable r, Runnable n) {
    Handler h = MainController.getHandler();

    if (h != null) {
      if (r != null) {
        h.post(r);
      }
    } else if (n != null)
      n.run();
  }

  /**
   * Unlike postOrRun, this never drops the task: it falls back to the instance handler.
   */
  private void postOnMain(Runnable r) {
    Handler h = MainController.getHandler();

    if (h != null)
      h.post(r);
    else
      postToHandler(r);
  }

  /**
   * The handler must have been assigned. With assertions off, a null handler fails at post with a
   * NullPointerException instead.
   */
  final void postToHandler(Runnable r) {
    if (!assertionsDisabled && (this.handler == null)) {
      throw new AssertionError();
    }
    this.handler.post(r);
  }

  /**
   * Acts only when the restart flag is set, and clears it so the resume happens once. The saved
   * index must lie inside the playlist: for example, a resumeItem of -1, or of 5 with 5 songs, is
   * ignored. The release task is posted only when a controller handler exists.
   */
  static void resumeAfterRestart(LocalService service) {
    int resumeItem = MainController.resumeItem;
    if (MainController.restart) {
      MainController.restart = false;
      Playlist playlist = service.playlist;
      if (playlist != null && resumeItem >= 0 && resumeItem < playlist.size()) {
        playlist.setCurrentSong(playlist.getSongAt(resumeItem));
        instance.selectFirstSong();
      }
    }
    postOrRun(new ResourceReleaseTask(service), null);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * The three pause and resume variants differ only in the follow-up task they post. The widget's
   * first flag is true after a pause or stop and false after a resume or start.
   */
  public final void pause() {
    player.pause();
    Widget.updatePlayState(this.appContext, true, false);
    postOrRun(new ShowPlayButtonTask(this), null);
  }

  public final void resumeKeepingButton() {
    player.resume();
    Widget.updatePlayState(this.appContext, false, false);
    postOrRun(new NoOpServiceTask(this), null);
  }

  public final void resume() {
    player.resume();
    Widget.updatePlayState(this.appContext, false, false);
    postOrRun(new ShowPauseButtonTask(this), null);
  }

  public final void stopFetch() {
    player.stopLoading();
  }

  /**
   * Acts only when offline mode is off. It flips AutoOnline to AutoOffline when the network is
   * down, and back when it is up. For example, with AutoOnline stored and no connection, it stores
   * AutoOffline and returns {AutoOnline, AutoOffline}. It returns null when nothing changed.
   */
  public final AutoMode[] toggleAutoMode() {
    if (!this.settingsStore.getOfflineMode().getValue()) {
      if (this.settingsStore.getAutoMode().getValue() == AutoMode.AutoOnline.ordinal()) {
        if (!NetworkState.getInstance(this.appContext).isConnected()) {
          this.settingsStore.getAutoMode().setValue(AutoMode.AutoOffline.ordinal());
          return new AutoMode[]{
                  AutoMode.AutoOnline,
                  AutoMode.AutoOffline};
        }
      }
      else if (this.settingsStore.getAutoMode().getValue() == AutoMode.AutoOffline
              .ordinal()) {
        if (NetworkState.getInstance(this.appContext).isConnected()) {
          this.settingsStore.getAutoMode().setValue(AutoMode.AutoOnline.ordinal());
          return new AutoMode[]{
                  AutoMode.AutoOffline,
                  AutoMode.AutoOnline};
        }
      }
    }

    return null;
  }

  public final void notifyState(int state) {
    this.handler.post(new SetIndexTask(this, state));
    return;
  }

  public final void setCacheSize(int sizeMb, Runnable r) {
    this.handler.post(new CacheSizeTask(this, sizeMb, r));
    return;
  }

  /**
   * The UI refresh goes through postOnMain, so it is never dropped; the listener task goes through
   * postOrRun, so it is skipped when there is no controller handler.
   */
  public final void refreshListener(PlaylistListener listener) {
    refreshUi();
    postOrRun(new ListenerRefreshTask(this, listener), null);
    return;
  }

  public final void addListener(PlaylistEvents stateListener) {
    this.handler.post(new ServiceListenerAssignRunnable(this,
            stateListener));
    return;
  }

  @Override
  public final void onItem(TrackInfo info) {
    postOrRun(new ServiceListenerTask(this, info), null);
    if (info != null) {
      Song s = this.playlist.findSongById(info.key);
      String displayName = info.title.equals("---") ? s.getDisplayName() : info.title;
      String artist = info.artist.equals("---") ? s.getArtist() : info.artist;
      Widget.updateTrack(this.appContext, displayName, artist);
    }
    return;
  }

  /**
   * The artist is replaced only while the song still holds the "---" placeholder. The title is
   * replaced by any non-placeholder value. The song is marked checked whenever it is found, and
   * the listener task is posted even when info is null.
   */
  public final void updateItem(TrackInfo info, PlaylistListener listener) {
    if ((info != null) && (info.key != null)) {
      Song song = this.playlist.findSongById(info.key);
      if (song != null) {
        if ((info.artist != null) && (!info.artist.equals(""))) {
          if ((song.getArtist().equals("---"))
                  || (song.getArtist().equals("---"))) {
            song.setArtist(info.artist);
          }

        }

        if ((info.title != null) && (!info.title.equals("---"))) {
          song.setDisplayName(info.title);
        }

        song.markChecked();
      }
    }
    postOrRun(new ListenerPlayTask(this, listener, info), null);
    return;
  }

  public final void reportSyncDone(SyncListener resultListener) {
    postOrRun(new ListenerNotifyTask(this, resultListener), null);
    return;
  }

  public final void setWriter(PlaylistWriter onlineListener) {
    this.handler.post(new ServiceProviderAssignRunnable(this,
            onlineListener));
    return;
  }

  public final void addScanner(PlaylistScanner p) {
    this.handler.post(new ServiceReadyTask(this, p));
    return;
  }

  /**
   * NetworkNoticeTask may be posted or dropped, but PromptPlaybackTask always runs at once on the
   * calling thread.
   */
  public final void setAutoMode(AutoMode state) {
    Runnable prompt = new PromptPlaybackTask(this, state);
    postOrRun(new NetworkNoticeTask(this, state), null);
    prompt.run();

    return;
  }

  public final void setProgressListener(ProgressListener callback) {
    this.handler.post(new ServiceCountRunnable(this, callback));
    return;
  }

  public final void setResultCallback(BooleanResultCallback idCallback) {
    this.handler.post(new CheckEngineTask(this, idCallback));
    return;
  }

  /**
   * Does nothing when there is no current song or no previous sibling; unlike playNextTrackOr, it
   * has no idle fallback.
   */
  public final void playPreviousTrack(AutoPromptState prompt) {
    Song song = this.playlist.getCurrentSong();
    if (song != null) {
      Song previousTrack = this.playlist.getSiblingSong(false);
      if (previousTrack != null) {
        prompt.setTrack(previousTrack);
        this.queue.setState(prompt);
        prompt.promptForTrack();
      }
    }
    return;
  }

  /**
   * Changes nothing when there is no current song. When there is no next sibling, the state falls
   * back to noop, but only if noop is non-null.
   */
  public final void playNextTrackOr(AutoPromptState next, IdleState noop) {
    Song currentSong = this.playlist.getCurrentSong();
    if (currentSong != null) {
      Song s = this.playlist.getSiblingSong(true);
      if (s != null) {
        next.setTrack(s);
        this.queue.setState(next);
        next.promptForTrack();
      } else if (noop != null) {
        this.queue.setState(noop);
      }
    }
    return;
  }

  /**
   * Acts only on a current song that is not cached. Playback stops first. With a sibling and a
   * non-null starting state the sibling is tried; otherwise the state becomes fallback and
   * playback stops with dequeue.
   */
  public final void playWithFallback(StartingState starting, PlayerState fallback) {
    Song s = this.playlist.getCurrentSong();
    if ((s != null) && (!s.isCached())) {
      player.stopPlayback();
      Song sibling = this.playlist.getSiblingSong(true);
      if ((sibling != null) && (starting != null)) {
        queue.setState(starting);
        // When the sibling is neither cached nor auto play is on, nothing is posted and the state
        // stays at starting.
        playIfAvailable(sibling);
      } else {
        queue.setState(fallback);
        stopPlayback(true);
      }
    }
    return;
  }

  public final void addSong(Song song) {
    this.playlist.addSong(song);
  }

  public final void playTrackWithCallback(Song s, StateListener c) {
    this.handler.post(new PlayerCallbackTask(this, s, c));
    return;
  }

  public final void requestPosition(IntCallback c) {
    this.handler.post(new PositionQueryTask(this, c));
    return;
  }

  public final void selectPlaylist(com.dortatia.musicdropnplaylite2.PlaylistListener chooser) {
    this.handler.post(new ServiceCallbackRunnable(this, chooser));
    return;
  }

  public final void setStatusListener(BooleanStatusListener callback) {
    this.handler.post(new PlayerCheckTask(this, callback));
    return;
  }

  public final void setStatusListener(BooleanStatusListener callback, Handler h) {
    this.handler.post(new PostCheckTask(this, h, callback));
    return;
  }

  @Override
  public final void onProgress(String key, int progress) {
    postOrRun(new ProgressNotifyTask(this, key, progress), null);
    return;
  }

  public final void reportItemStatus(String key, int status, PlaylistListener listener) {
    postOrRun(new ListenerStatusTask(this, listener, key, status), null);
    return;
  }

  public final void reportSyncProgress(String key, int percent, SyncListener listener) {
    postOrRun(new ListenerStringIntTask(this, listener, key, percent), null);
    return;
  }

  /**
   * The state machine hears of the start before the widget is reset to 0 of duration. The position
   * read from the backend here is not kept.
   */
  @Override
  public final void onTrackStarted(String key, int duration, boolean seekable) {
    this.queue.onTrackStarted(key, duration, seekable);
    Widget.updatePlayState(this.appContext, false, false);
    Widget.updateTimes(this.appContext, 0, duration);

    this.listener.start(duration);
    player.getPosition();
    // Every track start drops the saved resume point: position 0 and index -1.
    this.settingsStore.getRebootCounter().setValue(0);
    this.settingsStore.getResumeIndex().setValue(-1);

    return;
  }

  public final void loadArtwork(String key, ArtworkCallback r) {
    this.handler.post(new ServiceQueryTask(this, key, r));
    return;
  }

  /**
   * Merges like updateItem, and also fills a placeholder album. The song is re-indexed in the
   * playlist only when info is non-null, and the listener task is posted in every case.
   */
  public final void updateEntry(String key, TrackInfo info, SyncListener result) {
    if (key != null) {
      Song song = this.playlist.findSongById(key);
      if (song != null) {
        song.markChecked();

        if (info != null) {
          if ((info.artist != null) && (!info.artist.equals(""))) {
            if ((song.getArtist().equals("---"))
                    || (song.getArtist().equals("---"))) {
              song.setArtist(info.artist);
            }

          }

          if ((info.album != null) && (!info.album.equals(""))) {
            if ((song.getAlbum().equals("---"))
                    || (song.getAlbum().equals("---"))) {
              song.setAlbum(info.album);
            }

          }

          if ((info.title != null) && (!info.title.equals("---"))) {
            song.setDisplayName(info.title);
          }
          this.playlist.indexSong(song);
        }
      }
    }
    postOrRun(new ListenerLoadTask(this, result, key, info), null);
    return;
  }

  public final void reportItemSynced(String key, SyncListener resultListener) {
    postOrRun(new ListenerStringTask(this, resultListener, key), null);
    return;
  }

  public final void lookupCacheState(String key, PlaylistCallback done) {
    this.handler.post(new LookupStatusTask(this, key, done));

    return;
  }

  @Override
  public final void writeEntry(String id, String result) {
    // The same MarkCachedTask goes inside WriteEntryTask and serves as postOrRun's fallback, so
    // with no controller handler it runs directly on the calling thread.
    MarkCachedTask cb = new MarkCachedTask(this, id);
    postOrRun(new WriteEntryTask(this, cb, id, result), cb);
    return;
  }

  @Override
  public final void writeAll(ArrayList ids) {
    // Same pattern as writeEntry: the uncache task is wrapped for posting, or run directly when no
    // controller handler exists.
    MarkUncachedTask runnable = new MarkUncachedTask(this, ids);
    RunThenNotifyTask r = new RunThenNotifyTask(this, runnable, ids);
    postOrRun(r, runnable);
    return;
  }

  public final void saveList(List infoList) {
    player.saveItems(infoList, new ServiceCallbackAdapter(
            this));
    return;
  }

  public final void processList(List itemList, PlaylistListener listener,
                          BooleanCompletionCallback c) {
    this.handler.post(new ProcessListTask(this, itemList, listener, c));
    return;
  }

  public final void addAll(List s, SyncListener callback) {
    this.handler.post(new AddAllTask(this, s, callback));
    return;
  }

  /**
   * Switching back to the whole song list resets resumeItem to -1, because an index into a
   * filtered list would not match after restart. Stopping the service leads to onDestroy, which
   * reads the restart flag set here.
   */
  public final void setRestart(boolean restart) {
    if (MusicDropNPlayActivity.instance != null) {
      MusicDropNPlayActivity.instance.finish();
    }
    MainController.restart = restart;
    if (this.playlist.getListType() != SongListType.WHOLE_SONG_LIST) {
      this.playlist.setListType(SongListType.WHOLE_SONG_LIST, null, null, null);
      MainController.resumeItem = -1;
    }
    instance.stopSelf();
    return;
  }

  @Override
  public final void onTrackLoading(String id) {
    this.queue.onTrackLoading(id);
    Widget.updatePlayState(this.appContext, false, true);
    return;
  }

  public final void refresh() {
    player.finishLogin();
    return;
  }

  public final void playItem(AutoPromptState prompt, IdleState noop) {
    // Both tasks get the same prompt and idle states, so playback advances whether the task is
    // posted or run directly.
    PlaylistPlayNoCallbackTask task = new PlaylistPlayNoCallbackTask(this, prompt, noop);
    PlaylistPlayTask p = new PlaylistPlayTask(this, prompt, noop);
    postOrRun(p, task);
    return;
  }

  public final void clearMusicCache(Runnable call) {
    // Both the cache clear and the caller's runnable are wrapped into one task on the instance
    // handler.
    ClearCacheTask clear = new ClearCacheTask(this);
    DualRunTask dual = new DualRunTask(this, clear, call);
    this.handler.post(dual);
  }

  @Override
  public final void onSeekComplete(String key) {
    postOrRun(new ServiceCallbackTask(this, key),
            null);
    return;
  }

  @Override
  public final void onPlaybackError(String key, int errorCode) {
    this.queue.onPlaybackError(key, errorCode);
    this.listener.stop();
    return;
  }

  public final void reportSyncError(String key, int errorCode,
                           SyncListener resultListener) {
    ListenerErrorTask listenerErrorTask = new ListenerErrorTask(this,
            resultListener, key, errorCode);

    postOrRun(listenerErrorTask, null);
    return;
  }

  public final void chainCallback(String id, int length, boolean seekable) {
    // NowPlayingTask is the direct fallback when there is no controller handler; otherwise the
    // chain task is posted with it.
    NowPlayingTask fallback = new NowPlayingTask(this, length);
    CallbackChainTask callbackChainTask = new CallbackChainTask(this, fallback, id,
            length, seekable);
    postOrRun(callbackChainTask, fallback);
    return;
  }

  public final void login(String user, String password) {
    this.handler.post(new SignInTask(this, user, password));
    return;
  }

  public final void loadList(List infos) {
    this.player.loadItems(infos, new PlayerBridge(this));
    return;
  }

  public final void requestStop(boolean clearCurrentSong) {
    this.handler.post(new StopRequestTask(this, clearCurrentSong));
    return;
  }

  /**
   * A song plays when auto play is on, or when it is cached. For example, in offline mode with an
   * uncached song this returns false and posts nothing; with auto play on, it posts whatever the
   * cache state.
   */
  public final boolean playIfAvailable(Song song) {
    boolean auto = isAutoPlayOn();
    boolean play = (auto) || (song.isCached());
    if (play) {
      postOnMain(new PlaylistSwitchTask(this, song, auto));
    }
    return play;
  }

  public final void stopService() {
    setRestart(true);
    return;
  }

  @Override
  public final void onTrackFinished(String songId) {
    this.queue.onTrackFinished(songId);
    Widget.updatePlayState(this.appContext, true, false);
    this.listener.stop();
    return;
  }

  public final void clearTrack(String path, int status) {
    // The notification is reset to empty text before the clear task is queued.
    NotificationHelper.showNotification(this.appContext, "", "");
    postOnMain(new PlaylistClearTask(this, path, status));
    return;
  }

  public final void stopPlayback(boolean dequeue) {
    // The backend stops synchronously, before the widget and the posted stop task update the rest.
    player.stopPlayback();
    Widget.updatePlayState(this.appContext, true, false);
    postOnMain(new PlaybackStopTask(this, dequeue));
    return;
  }

  /**
   * A null song is never playable; otherwise the same rule as playIfAvailable applies.
   */
  public final boolean canPlay(Song currentSong) {
    if (currentSong == null)
      return false;
    return (isAutoPlayOn()) || (currentSong.isCached());
  }

  public final void resetPlaylist() {
    // Saves a new empty Playlist rather than the cleared one.
    this.playlist.clear();
    PlaylistCacheFile.savePlaylist(this.appContext, new Playlist());
  }

  public final void refreshUi() {
    postOnMain(new ServiceUpdateRunnable(this));
  }

  public final void savePlaylist() {
    PlaylistCacheFile.savePlaylist(this.appContext, this.playlist);
  }

  public final void clearPlaylistCache() {
    // After clearing the info map, only the playlist is written back.
    this.playlistCache.clear();
    savePlaylist();
  }

  /**
   * Selected songs are collected first and removed in a second loop, because removing while
   * iterating getSongs would break the iteration. Each removed key's boolean setting is set to
   * false and saved once at the end. Returns the song that was current before removal, even if it
   * was removed, and posts a removal task in that case.
   */
  public final Song removeSelectedSongs() {
    Song currentSong = this.playlist.getCurrentSong();
    ArrayList<Song> destinationArray = new ArrayList<>();

    for (Song song : (Collection<Song>) this.playlist.getSongs()) {
      if (song.isSelected()) {
        this.settingsStore.setBoolean(song.getKey(), false);
        destinationArray.add(song);
      }

    }

    for (Song song : destinationArray) {
      this.playlist.removeSong(song);
    }
    this.settingsStore.save();
    if ((currentSong != null) && (currentSong.isSelected())) {
      this.handler.post(new CurrentSongRemovedTask(this));
    }
    return currentSong;
  }

  public final void clearSongSelection() {
    for (Song song : (Collection<Song>) this.playlist.getSongs()) {
      song.setSelected(false);
    }
  }

  public final boolean checkExternalStorage() {
    String state = Environment.getExternalStorageState();
    // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state reports an
    // error and returns false.
    if (!state.equals("mounted")) {
      postOrRun(new SdCardErrorTask(this),
              null);
      return false;
    }
    return true;
  }

  public final void notifyRefresh() {
    postOrRun(new QueueChangedTask(this),
            null);
    return;
  }

  public final void unlinkAccount() {
    this.handler.post(new UnlinkAccountTask(this));
    return;
  }

  public final void notifyQueueChanged() {
    this.handler.post(new ServiceInitTask(this));
    return;
  }

  /**
   * Falls back to index 0 only when nothing is current. On an empty playlist a null song is still
   * posted.
   */
  public final void selectFirstSong() {
    Song song = this.playlist.getCurrentSong();
    if ((song == null) && (this.playlist.size() > 0)) {
      song = this.playlist.getSongAt(0);
      this.playlist.setCurrentSong(song);
    }
    playTrackWithCallback(song, null);
  }

  public final void cancelDownload() {
    this.handler.post(new CancelDownloadTask(this));
    return;
  }

  @Override
  public void onCreate() {
    // Order matters: the settings store must load before the remote-control setting is read. The
    // current song is cleared, so each start begins without one until selectFirstSong or
    // resumeAfterRestart picks one. The backend is initialized last, with a startup task bound to
    // the new main handler.
    super.onCreate();

    this.appContext = getApplicationContext();
    this.playlist = PlaylistCacheFile.loadPlaylist(this.appContext);

    if (this.playlist == null) {
      this.playlist = new Playlist();
    }

    this.playlistCache = PlaylistCacheFile.loadInfoList(this.appContext);

    if (this.playlistCache == null) {
      this.playlistCache = new TreeMap();
    }

    AppUtils.copyPrompts(this.appContext);
    this.settingsStore = SettingsStore
            .getInstance(this.appContext);
    this.playlist.setCurrentSong((Song) null);
    this.loaded = false;
    this.queue = new PlayerStateMachine();

    RemoteControlReceiver.init(this.appContext);
    if (this.settingsStore.getRemoteControl().getValue())
      RemoteControlReceiver.register();
    else {
      RemoteControlReceiver.unregister();
    }

    Handler startupHandler = mainHandler = new Handler();

    if (this.settingsStore.getInitialLaunch().getValue()) {
      this.settingsStore.disableInitialLaunch();
      this.settingsStore.save();
    }

    getPackageName();
    this.settings = new Constants();

    player = new PlaylistServiceImpl();
    player.initialize(getApplicationContext(), settings,
            new ServiceStartupRunnable(this, startupHandler));

  }

  @Override
  public void onDestroy() {
    // Cleared before saving, so getInstance returns null during teardown.
    instance = null;

    savePlaylist();

    if (this.settingsStore != null) {
      this.settingsStore.save();
    }

    super.onDestroy();

    // Relaunches the activity through a one-shot alarm 1000 ms ahead, which outlives the process
    // kill below. The resume item is added only while the state is preparing or playing.
    if (MainController.restart) {
      MainController.restart = false;
      Context baseContext = MusicDropNPlayActivity.instance.getBaseContext();
      Intent i = new Intent(baseContext, MusicDropNPlayActivity.class);
      i.putExtra("restart", true);

      if (this.queue != null) {
        PlayerState s = this.queue.getState();

        if (((s instanceof PreparingState))
                || ((s instanceof PlayingState))) {
          i.putExtra("resume_item", MainController.resumeItem);
        }

      }

      PendingIntent pi = PendingIntent.getActivity(baseContext, -1, i,
              PendingIntent.FLAG_ONE_SHOT);
      // "alarm" is the value of Context.ALARM_SERVICE.
      AlarmManager am = (AlarmManager) getSystemService("alarm");
      am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pi);
    }
    // Runs in every case, so a destroyed service never leaves its process alive.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /**
   * Starts null; every method that posts to it needs it to have been assigned first.
   */
  Handler handler = null;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent, or extras that lack the UI start key, ends the app. An intent with no extras
    // at all continues. START_NOT_STICKY keeps the system from recreating the service after it is
    // killed.
    if (intent == null) {
      exitApp();
    } else {
      Bundle b = intent.getExtras();
      if ((b != null) && (!b.containsKey("LOCAL_SERVICE_STARTED_BY_UI"))) {
        exitApp();
      }

    }

    return START_NOT_STICKY;
  }

  public final void stopDownload() {
    player.stopSaving();
    return;
  }

  /**
   * Reduces to offline mode off and network connected. For example, offline on gives false, and
   * offline off with no network also gives false.
   */
  public final boolean isAutoPlayOn() {
    boolean auto = this.settingsStore.getOfflineMode().getValue();
    boolean online = NetworkState.getInstance(this.appContext).isConnected();
    if ((!auto) && (!online))
      return false;
    return !auto;
  }

  /**
   * Returns the key, not the title, of the song that would play next. It does so only when
   * connected and playing or paused, using the same repeat-value rules as resolvePlayback; mode 1
   * also needs the current song to be playable. Otherwise it returns null.
   */
  public final String currentSongTitle() {
    String name = null;
    int mode = this.settingsStore.getRepeatOption().getValue();
    if ((NetworkState.getInstance(this.appContext).isConnected())
            && ((this.queue.getState() instanceof PlayingState) || (this.queue
            .getState() instanceof PausedState))) {
      if (mode == 1) {
        Song song = this.playlist.getCurrentSong();
        if (song != null) {
          if (isAutoPlayOn()) {
            name = song.getKey();
          }
          else if (song.isCached()) {
            name = song.getKey();
          }
        }
      }
      else if (mode == 2) {
        Song s = this.playlist.getSiblingSong(true);
        if (s != null)
          name = s.getKey();
      }
      else if ((mode == 0)
              && (this.playlist.indexOfSong(this.playlist.getCurrentSong()) != this.playlist
              .size() - 1)) {
        Song s = this.playlist.getNextSong();
        if (s != null)
          name = s.getKey();
      }
    }
    return name;
  }

  public final void togglePlayPauseKeepingButton() {
    this.handler.post(new PlayPauseKeepingButtonTask(this));
    return;
  }

  public final void togglePlayPause() {
    this.handler.post(new PlayPauseTask(this));
    return;
  }

  public final void cancelFetch() {
    this.handler.post(new CancelFetchTask(this));
    return;
  }

  public final void playPrevious() {
    this.handler.post(new PlayerPrevTask(this));
    return;
  }

  public final void playNext() {
    this.handler.post(new NextTrackTask(this));
    return;
  }

  public final void skipUncachedSong() {
    this.handler.post(new SkipUncachedTask(this));
    return;
  }

  /**
   * Falls back to the first song without making it current. It returns null on an empty playlist
   * or when the chosen song can't play.
   */
  public final Song currentSong() {
    Song song = null;
    if (this.playlist.size() > 0) {
      song = this.playlist.getCurrentSong();
      if (song == null) {
        song = this.playlist.getSongAt(0);
      }
      if (!canPlay(song))
        song = null;
    }
    return song;
  }

  /**
   * Same as pause, but follows up with the idle task instead of the play-button task.
   */
  public final void pauseKeepingButton() {
    player.pause();
    Widget.updatePlayState(this.appContext, true, false);
    postOrRun(new IdleServiceTask(this), null);
    return;
  }
}
