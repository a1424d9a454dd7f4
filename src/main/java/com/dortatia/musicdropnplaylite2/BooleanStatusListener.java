/*
 * Listener with one method that receives a boolean status value.
 */
package com.dortatia.musicdropnplaylite2;

public interface BooleanStatusListener {
    public void onStatus(boolean b);
}
