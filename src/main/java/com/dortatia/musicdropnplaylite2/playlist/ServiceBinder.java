package com.dortatia.musicdropnplaylite2.playlist;

import com.dortatia.musicdropnplaylite2.LocalService;

/**
 * Finishes setting up a PlaylistView once the LocalService is available.
 */
final class ServiceBinder implements Runnable {
	private PlaylistView playlist;
	private Playlist queue;

	/**
	 * Default constructor.
	 * @param playlist The PlaylistView this ServiceBinder will finish setting up.
	 * @param queue The playlist to assign to the view.
	 */
	ServiceBinder(PlaylistView playlist, Playlist queue) {
		this.playlist = playlist;
		this.queue = queue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Service and playlist are both assigned before setupViews, which runs last, so it sees
		// both.
		playlist.service = LocalService.getInstance();
		playlist.service.addListener(playlist.controller);
		playlist.service.setWriter(playlist.serviceListener);
		playlist.playlist = queue;
		playlist.setupViews();
	}
}
