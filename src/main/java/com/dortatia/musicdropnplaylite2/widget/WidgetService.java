/*
 * Receives the widget's button intents and forwards them to the running LocalService, or opens the
 * player when LocalService has no instance. A play/pause tap also schedules a player launch 700 ms
 * later. A CMD_BUTTON_UPDATED intent sent from Widget.updatePlayState cancels that launch.
 */
package com.dortatia.musicdropnplaylite2.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.dortatia.musicdropnplaylite2.LocalService;
import com.dortatia.musicdropnplaylite2.MusicDropNPlayActivity;

public class WidgetService extends Service {

   private final Handler handler = new Handler();
   private Runnable launchTask = new LaunchActivityTask(this);
   
   final void openPlayer() {
       Intent intent = new Intent(WidgetService.this, MusicDropNPlayActivity.class);
       // NEW_TASK is needed to start an activity from a Service context.
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startActivity(intent);
   }
   
   public IBinder onBind(Intent intent) {
      return null;
   }
   
   public void onStart(Intent intent, int startId) {
      if (intent != null) {
         Bundle extras = intent.getExtras();
         LocalService local = LocalService.getInstance();
         if (local == null) {
            openPlayer();
         } else {
            if (extras.containsKey("CMD_PLAY_OR_PAUSE")) {
               local.togglePlayPause();
               // Removing the callback first keeps at most one launch pending when taps repeat
               // quickly.
               handler.removeCallbacks(launchTask);
               handler.postDelayed(launchTask, 700);
            } else if (extras.containsKey("CMD_PLAY_NEXT")) {
               local.playNext();
            } else if (extras.containsKey("CMD_PLAY_PREV")) {
               local.playPrevious();
            } else if (extras.containsKey("CMD_BUTTON_UPDATED")) {
               handler.removeCallbacks(launchTask);
            }
         }
      }
   }
}
