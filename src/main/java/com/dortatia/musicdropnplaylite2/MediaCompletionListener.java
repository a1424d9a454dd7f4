package com.dortatia.musicdropnplaylite2;

import android.media.MediaPlayer;

/**
 * Media completion listener for audio playback.
 *
 * <p>When playback completes, posts a CompletionNotifyRunnable to the service handler.</p>
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    final PromptPlaybackTask owner;
    final Object[] results;
    final Runnable callback;
    final String name;

    /**
     * Constructs a completion listener for a media player session.
     *
     * @param owner The owning PromptPlaybackTask
     * @param results The shared result array
     * @param callback The Runnable handed to the completion handler
     * @param name The identifier for this operation
     */
    MediaCompletionListener(PromptPlaybackTask owner, Object[] results, Runnable callback, String name) {
        this.owner = owner;
        this.results = results;
        this.callback = callback;
        this.name = name;
    }

    /**
     * Posts a CompletionNotifyRunnable to the service handler.
     *
     * @param mp The MediaPlayer that completed playback
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The follow-up is posted rather than run here, so it runs later on the service handler's
        // thread instead of inside the MediaPlayer callback. The completed player itself is not
        // passed on.
        owner.service.handler.post(new CompletionNotifyRunnable(this));
    }
}
