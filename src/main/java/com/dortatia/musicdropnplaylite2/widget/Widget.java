/*
 * Pushes track text, play state and playback times to the home-screen widget, and wires its
 * buttons to WidgetService. Each static update builds a fresh RemoteViews, re-binds every button
 * and sends it to all instances through the provider's ComponentName, so callers need only a
 * Context. The last title and artist are kept in static fields so that time updates can repaint
 * them. onUpdate instead fills each widget id directly and hands its RemoteViews to a
 * WidgetPlaybackListener, which flips the play icon when LocalService reports a status change.
 */
package com.dortatia.musicdropnplaylite2.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MusicDropNPlayActivity;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.account.SettingsStore;

public class Widget extends AppWidgetProvider {
   
   /**
    * The last values passed to updateTrack, kept raw with null included, so updateTimes can resend
    * them. They are shared by all instances.
    */
   private static String title = null;
   private static String artist = null;
   
   /**
    * Resets every instance to a logged-out look: the default title, a log-in prompt and the play
    * icon. Then the time fields are blanked. The updateTimes(0, 0) call writes both time fields
    * first, and the final push here overwrites both with empty text.
    */
   public static void showDefault(Context context) {
      if (context != null) {         
         Resources res = context.getResources();
         updateTrack(context, res.getString(R.string.default_widget_title), res.getString(R.string.please_log_in));
         updatePlayState(context, true, false);
         updateTimes(context, 0, 0);
         if (context != null){
            ComponentName service = new ComponentName(context, Widget.class);
            AppWidgetManager wm = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setTextViewText(R.id.current_time, "");
            views.setTextViewText(R.id.total_time, "");
            bindControls(context, views);
            wm.updateAppWidget(service, views);
         }
      }
   }

   public static void updateTimes(Context context, int position, int duration) {
      if (context != null){
         ComponentName service = new ComponentName(context, Widget.class);
         AppWidgetManager wm = AppWidgetManager.getInstance(context);
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
         // Position and duration are in milliseconds, and formatElapsedTime takes seconds, so
         // 65000 ms becomes 65 seconds before formatting. A zero position is written out
         // literally, while a zero duration still goes through formatElapsedTime.
         if (position == 0) {
            views.setTextViewText(R.id.current_time, "00:00");
         } else {
            views.setTextViewText(R.id.current_time, DateUtils.formatElapsedTime(position / 1000L));
         }
         // The integer division truncates, so 1999 ms counts as 1 second. The leading " / " makes
         // the value read as a total after the current time.
         views.setTextViewText(R.id.total_time, " / " + DateUtils.formatElapsedTime(duration / 1000L));
         // Resends the cached track text, because updateTrack pushes its own RemoteViews
         // separately from this one.
         updateTrack(context, Widget.title, Widget.artist);
         bindControls(context, views);
         wm.updateAppWidget(service, views);
      }
   }

   /**
    * Builds one PendingIntent per button. Request codes 0, 1 and 2 keep the three service intents
    * apart. PendingIntent matching ignores extras, so with a shared code these intents would
    * collapse into one and every button would send the same command.
    */
   private static void bindControls(Context context, RemoteViews views) {
      Intent controlIntent = new Intent(context, WidgetService.class);
      controlIntent.putExtra("CMD_PLAY_OR_PAUSE", "");
      PendingIntent play = PendingIntent.getService(context, 0, controlIntent, 0);
      Intent nextIntent = new Intent(context, WidgetService.class);
      nextIntent.putExtra("CMD_PLAY_NEXT", "");
      PendingIntent next = PendingIntent.getService(context, 1, nextIntent, 0);
      Intent prevIntent = new Intent(context, WidgetService.class);
      prevIntent.putExtra("CMD_PLAY_PREV", "");
      PendingIntent prev = PendingIntent.getService(context, 2, prevIntent, 0);
      // Both the logo button and the info area open the player. SINGLE_TOP reuses the player if it
      // is already on top.
      Intent dndIntent = new Intent(context, MusicDropNPlayActivity.class);
      dndIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent dnd = PendingIntent.getActivity(context, 4, dndIntent, 0);
      views.setOnClickPendingIntent(R.id.control_play_or_pause, play);
      views.setOnClickPendingIntent(R.id.control_next, next);
      views.setOnClickPendingIntent(R.id.control_prev, prev);
      views.setOnClickPendingIntent(R.id.control_go_to_dnp, dnd);
      views.setOnClickPendingIntent(R.id.info, dnd);
   }
   
   public static void updateTrack(Context context, String trackTitle, String trackArtist){
      if (context != null){
         Resources res = context.getResources();
         // Caches the raw arguments before any defaults are substituted, so a null title stays
         // null for the next updateTimes call.
         Widget.title = trackTitle;
         Widget.artist = trackArtist;
         // A null title shows the default title and leaves the artist as given. Only when a title
         // is present is a null or "---" artist replaced by the unknown-artist text.
         if (trackTitle == null) {
            trackTitle = res.getString(R.string.default_widget_title);
         } else {
            if (trackArtist == null || trackArtist.equals("---") || trackArtist.equals("---")) {
               trackArtist = res.getString(R.string.unknown_artist);
            } else {
               LocalService local = LocalService.getInstance();
               if (local != null){
                  new ContextHolder(context);
               }
            }
         }
         ComponentName service = new ComponentName(context, Widget.class);
         AppWidgetManager wm = AppWidgetManager.getInstance(context);
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
         views.setTextViewText(R.id.title, trackTitle);
         views.setTextViewText(R.id.artist, trackArtist);
         views.setImageViewResource(R.id.control_go_to_dnp, R.drawable.icon_lite);
         bindControls(context, views);
         wm.updateAppWidget(service, views);
      }
   }

   public static void updatePlayState(Context context, boolean isPaused, boolean isPreparing) {
      if (context != null){
         ComponentName service = new ComponentName(context, Widget.class);
         AppWidgetManager wm = AppWidgetManager.getInstance(context);
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
         // Preparing takes priority over isPaused: the progress view replaces the button, and the
         // paused flag is ignored.
         if (isPreparing) {
            views.setViewVisibility(R.id.control_play_or_pause, View.GONE);
            views.setViewVisibility(R.id.preparing_audio, View.VISIBLE);
         } else {
            views.setViewVisibility(R.id.control_play_or_pause, View.VISIBLE);
            views.setViewVisibility(R.id.preparing_audio, View.GONE);
            if ((isPaused)) {
               views.setImageViewResource(R.id.control_play_or_pause, R.drawable.btn_playlist_play);
            } else {
               views.setImageViewResource(R.id.control_play_or_pause, R.drawable.btn_playlist_pause);
            }
         }
         // Tells WidgetService that a state change arrived, which cancels the delayed player
         // launch it scheduled after a play/pause tap.
         Intent intent = new Intent(context, WidgetService.class);
         intent.putExtra("CMD_BUTTON_UPDATED", "");
         context.startService(intent);
         bindControls(context,views);
         wm.updateAppWidget(service, views);
      }
   }

   @Override
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
      int len = appWidgetId.length;
      for (int i = 0; i < len; ++i) {
         // Each widget id gets its own RemoteViews and the default title. When the stored username
         // is empty, it also gets a log-in prompt; otherwise the artist field is left unset.
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
         bindControls(context,views);
         Resources res = context.getResources();
         views.setTextViewText(R.id.title, res.getString(R.string.default_widget_title));
         if (SettingsStore.getInstance(context).getDbUsername().getValue().equals("")) {
            views.setTextViewText(R.id.artist, res.getString(R.string.please_log_in));
         }
         appWidgetManager.updateAppWidget(appWidgetId[i], views);
         // If the playback service is running, a listener for each id keeps these same views and
         // repaints the play icon on status changes. The new Handler binds to the calling thread.
         LocalService service = LocalService.getInstance();
         if (service != null) {
            service.setStatusListener(new WidgetPlaybackListener(this, views, appWidgetManager, appWidgetId[i]), new Handler());
         } 
      }
   }
}
