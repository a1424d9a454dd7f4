package com.dortatia.musicdropnplaylite2.service;

import java.util.ArrayList;

/**
 * Listens to the writes of the track cache it is set on.
 */
public interface PlaylistWriter {
	/**
	 * setWriter assigns this straight to the track cache's writer field.
	 */
	public void writeEntry(String path, String bundleId);
	public void writeAll(ArrayList tracks);
}
