/*
 * A subclass of f that passes key and secret to its constructor.
 */
package com.dropbox.client2.a;

public final class o extends f {

    public o(String key, String secret) {
        super(key, secret);
    }
}
