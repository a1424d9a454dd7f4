package com.dropbox.client2.a;

import java.io.Serializable;

/**
 * A serializable version of {@link f}
 */
public final class d extends f implements Serializable {

    /**
     * Key and secret go to f unchanged.
     */
    public d(String key, String secret) {
        super(key, secret);
    }
}
