/*
 * Receives a url on success, or an error code: 0 while not linked and 1 after a failed lookup.
 */
package com.dortatia.musicdropnplaylite2.cache;

public interface ResultCallback {
    public abstract void onSuccess(String s);
    public abstract void onError(int i);
}
