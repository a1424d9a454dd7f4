/*
 * Callback interface receiving a single boolean status value.
 */
package com.dortatia.musicdropnplaylite2;

public interface StateListener {

    void onStateChanged(boolean status);
}
