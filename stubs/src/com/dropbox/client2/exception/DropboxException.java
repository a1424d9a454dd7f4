// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.exception;

/**
 * Any failed Dropbox call, such as a path that does not exist.
 */
public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }
}
