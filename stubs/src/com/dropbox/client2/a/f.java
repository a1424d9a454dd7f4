// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

/**
 * A key and its secret, the base of the app key pair o and the token pair d.
 */
public abstract class f {
    public final String a;
    public final String b;

    public f(String key, String secret) {
        this.a = key;
        this.b = secret;
    }
}
