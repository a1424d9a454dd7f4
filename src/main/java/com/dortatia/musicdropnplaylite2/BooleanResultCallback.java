/*
 * Single-method callback that is handed one boolean result value.
 */
package com.dortatia.musicdropnplaylite2;

public interface BooleanResultCallback {
    void onResult(boolean b);
}
