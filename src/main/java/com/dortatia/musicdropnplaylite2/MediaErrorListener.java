package com.dortatia.musicdropnplaylite2;

import android.media.MediaPlayer;

/**
 * Media playback error listener.
 *
 * <p>Posts a ChainedRunnable to the service handler and always reports the
 * error as handled.</p>
 */
final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final PromptPlaybackTask owner;
    final Runnable callback;
    final String name;

    /**
     * Constructs an error listener for a player resource.
     *
     * @param owner The owning PromptPlaybackTask
     * @param callback The Runnable handed to the error handler
     * @param name The resource identifier
     */
    MediaErrorListener(PromptPlaybackTask owner, Runnable callback, String name) {
        this.owner = owner;
        this.callback = callback;
        this.name = name;
    }

    /**
     * Posts a ChainedRunnable to the service handler.
     *
     * @param mp The MediaPlayer that encountered the error
     * @param what The error code
     * @param extra An additional error code
     * @return Always true to indicate the error was handled
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The follow-up is posted, so it runs later on the service handler's thread. what and
        // extra are not passed on.
        owner.service.handler.post(new ChainedRunnable(this));
        // Returning true tells MediaPlayer the error was handled, so its OnCompletionListener is
        // not called for this error.
        return true;
    }
}
