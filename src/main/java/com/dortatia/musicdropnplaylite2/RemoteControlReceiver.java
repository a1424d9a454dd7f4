package com.dortatia.musicdropnplaylite2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Media-button receiver. The headset buttons drive playback as the widget's buttons do: play/pause
 * or hook toggles, next and previous change the song. init must run before register/unregister.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    private static AudioManager audioManager;
    private static ComponentName component;

    static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        component = new ComponentName(context, RemoteControlReceiver.class);
    }

    static void register() {
        audioManager.registerMediaButtonEventReceiver(component);
    }

    static void unregister() {
        audioManager.unregisterMediaButtonEventReceiver(component);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalService service = LocalService.getInstance();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && (service != null)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each press sends a down and an up event; only the down event acts.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        service.togglePlayPause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        service.playNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        service.playPrevious();
                        break;
                }
            }
        }
    }
}
