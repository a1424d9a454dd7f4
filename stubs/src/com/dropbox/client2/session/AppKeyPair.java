// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.session;

/**
 * The key and secret the app is registered with. The stand-in accepts any pair, so it keeps none.
 */
public final class AppKeyPair {
    public AppKeyPair(String key, String secret) {
    }
}
