package com.dortatia.musicdropnplaylite2.service;

/**
 * Declares no methods. addObserver hands it to the track cache's setObserver.
 */
public interface PlaybackObserver {
}
