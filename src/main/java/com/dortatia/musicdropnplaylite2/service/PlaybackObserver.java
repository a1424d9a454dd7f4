package com.dortatia.musicdropnplaylite2.service;

/**
 * Declares no methods. addObserver hands it to the playlist manager's setObserver.
 */
public interface PlaybackObserver {
}
