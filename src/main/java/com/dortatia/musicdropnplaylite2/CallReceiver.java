package com.dortatia.musicdropnplaylite2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * Broadcast receiver that receives notifications about the phone call state.
 * It updates the service when a call comes in or is active, and posts a task to the
 * main handler when the phone is idle again.
 */
public class CallReceiver extends BroadcastReceiver {

    /**
     * Reacts to an incoming call, an active call and the phone becoming idle again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no intent or context is ignored.
        if ((intent == null) || (context == null)) {
            return;
        }
        String action = intent.getAction();
        // Only phone-state broadcasts are handled. Any other action falls through with no effect.
        if ((action != null) && action.equals(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (extraState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // The service may not exist yet. Every branch does nothing when getInstance
                // returns null.
                LocalService service = LocalService.getInstance();
                if (service != null) {
                    service.requestStop(false);
                }
            } else if (extraState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                LocalService service = LocalService.getInstance();
                if (service != null) {
                    service.requestStop(false);
                }
            } else if (extraState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                LocalService service = LocalService.getInstance();
                if (service != null) {
                    // The media-button receiver is registered again only when the remote-control
                    // option is on.
                    if ((service.settingsStore != null) && service.settingsStore.getRemoteControl().getValue()) {
                        Handler mainLoopHandler = LocalService.mainHandler;
                        if (mainLoopHandler != null) {
                            // Posting moves the follow-up work onto the main handler's thread
                            // instead of running it inside onReceive.
                            mainLoopHandler.post(new RegisterReceiverRunnable(this));
                        }
                    }
                }
            }
        }
    }

}
