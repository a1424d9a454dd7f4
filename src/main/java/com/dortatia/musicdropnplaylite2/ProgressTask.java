package com.dortatia.musicdropnplaylite2;

/**
 * Owns a ProgressDismissRunnable: the listener told once its progress dialog is dismissed.
 */
final class ProgressTask {

    interface Listener {
        void onFinished();
    }

    Listener listener;
}
