package com.dortatia.musicdropnplaylite2;

import android.media.MediaPlayer;

import java.io.FileInputStream;

/**
 * Closes a file stream and releases a MediaPlayer.
 *
 * <p>Either resource may be null and is then skipped.</p>
 */
final class PlayerReleaseTask implements Runnable {

    private PromptPlaybackTask probe;
    private FileInputStream stream;
    private MediaPlayer player;

    /**
     * Constructs the cleanup runnable with all resources to release.
     *
     * @param parent   The owning PromptPlaybackTask
     * @param fis      The FileInputStream to close, or null
     * @param player   The MediaPlayer to release, or null
     */
    PlayerReleaseTask(PromptPlaybackTask parent, FileInputStream fis, MediaPlayer player) {
        probe = parent;
        stream = fis;
        this.player = player;
    }

    /**
     * Closes the file stream, ignoring any exception, then releases the player.
     */
    @Override
    public final void run() {
        // Close the file input stream, ignoring any exception.
        if (stream != null) {
            // A close failure is swallowed so that the player below is still released.
            try {
                stream.close();
            }
            catch (Exception e) {
                // Ignored.
            }
        }

        // Runs whatever the outcome of closing the stream.
        if (player != null) {
            player.release();
        }
    }
}
