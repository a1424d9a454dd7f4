/*
 * Declares no methods, so implementers have nothing to supply.
 */
package com.dortatia.musicdropnplaylite2.playlist;

public interface PlaybackListener {
}
