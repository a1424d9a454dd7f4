package com.dortatia.musicdropnplaylite2;

import android.media.MediaPlayer;

/**
 * Media preparation completion listener.
 *
 * <p>When the MediaPlayer is prepared, posts a DelayedResetRunnable to the
 * service handler.</p>
 */
final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final PromptPlaybackTask owner;
    final Object[] results;
    final Runnable callback;

    /**
     * Constructs a prepared listener for a media player session.
     *
     * @param owner The owning PromptPlaybackTask
     * @param results The shared result array
     * @param callback The Runnable handed to the prepared handler
     */
    MediaPreparedListener(PromptPlaybackTask owner, Object[] results, Runnable callback) {
        this.owner = owner;
        this.results = results;
        this.callback = callback;
    }

    /**
     * Posts a DelayedResetRunnable to the service handler.
     *
     * @param mp The MediaPlayer that has been prepared
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Nothing is done with mp here. The follow-up runs later on the service handler's thread,
        // and it receives this listener with its results and callback.
        owner.service.handler.post(new DelayedResetRunnable(this));
    }
}
