/*
 * Repaints one widget's play/pause icon when the playback status changes. It reuses the
 * RemoteViews captured in onUpdate, so the text set there is resent along with the icon.
 */
package com.dortatia.musicdropnplaylite2.widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.R;

final class WidgetPlaybackListener implements BooleanStatusListener {
        
   private RemoteViews views;
   private Widget widget;
   private AppWidgetManager wm;
   private int appWidgetId;

   WidgetPlaybackListener(Widget widget, RemoteViews views, AppWidgetManager wm, int appWidgetId){
      this.widget = widget;
      this.views = views;
      this.wm = wm;
      this.appWidgetId = appWidgetId;
   }

   @Override
   public final void onStatus(boolean playing) {
      // Playing shows the pause icon and stopped shows the play icon, so the button always offers
      // the opposite action.
      if (playing) {
         views.setImageViewResource(R.id.control_play_or_pause, R.drawable.btn_playlist_pause);
      } else {
         views.setImageViewResource(R.id.control_play_or_pause, R.drawable.btn_playlist_play);
      }
      wm.updateAppWidget(appWidgetId, views);
   }
}
