// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.session;

/**
 * A Dropbox session. The app only names the kind of access it asks for.
 */
public abstract class Session {

    /**
     * DROPBOX reaches the whole Dropbox, APP_FOLDER only the app's own folder.
     */
    public enum AccessType { DROPBOX, APP_FOLDER }
}
