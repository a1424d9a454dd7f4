/*
 * Single-method callback that receives one boolean when some work completes.
 */
package com.dortatia.musicdropnplaylite2;

public interface BooleanCompletionCallback {
    void onComplete(boolean b);
}
