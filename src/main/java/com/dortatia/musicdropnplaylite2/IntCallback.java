/*
 * Single-method callback that receives one integer, named current, as progress.
 */
package com.dortatia.musicdropnplaylite2;

public interface IntCallback {
    void onProgress(int current);
}
