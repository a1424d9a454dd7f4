/*
 * Last startup step: it builds the track cache from the network session's storage, then the
 * playback controller, state machine, track fetcher and download session, which all share that
 * cache. It links the cache and the controller back into the network session. It runs the callback
 * from initialize only after every field is set.
 */
package com.dortatia.musicdropnplaylite2.service;

import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.download.DownloadSession;
import com.dortatia.musicdropnplaylite2.core.fetch.TrackFetcher;
import com.dortatia.musicdropnplaylite2.player.PlaybackController;
import com.dortatia.musicdropnplaylite2.core.state.StateMachine;

final class ComponentInitStep implements Runnable {

	private StartupStepFour step;

	ComponentInitStep(StartupStepFour parent) {
		step = parent;
	}

	@Override
	public final void run() {
		// 5. network session is running, create the content components and
		// wire them to it, then report that the service is ready.
		step.step.step.step.step.owner.service.trackCache = new TrackCache(
				step.step.step.step.step.owner.service.networkSession.getStorage(),
				step.step.step.step.step.owner.service.dataHandler,
				step.step.step.step.step.owner.service.networkSession,
				step.step.step.step.step.owner.context);
		// The cache is built first because every later component takes it as an argument.
		step.step.step.step.step.owner.service.networkSession
				.setCache(step.step.step.step.step.owner.service.trackCache);
		// uiHandler was stored earlier by StartupStepTwo, so it is already set when the controller
		// receives it.
		step.step.step.step.step.owner.service.playbackController =
				new PlaybackController(
						step.step.step.step.step.owner.service.uiHandler,
						step.step.step.step.step.owner.service.trackCache,
						step.step.step.step.step.owner.service.networkSession,
						step.step.step.step.step.owner.config,
						step.step.step.step.step.owner.context);
		step.step.step.step.step.owner.service.networkSession
				.setPlaybackController(step.step.step.step.step.owner.service.playbackController);
		step.step.step.step.step.owner.service.fileManager =
				new StateMachine(
						step.step.step.step.step.owner.service.trackCache);

		step.step.step.step.step.owner.service.trackFetcher =
				new TrackFetcher(
						step.step.step.step.step.owner.service.trackCache,
						step.step.step.step.step.owner.service.dataHandler,
						step.step.step.step.step.owner.context);
		step.step.step.step.step.owner.service.downloadSession =
				new DownloadSession(
						step.step.step.step.step.owner.service.trackCache,
						step.step.step.step.step.owner.service.networkSession,
						step.step.step.step.step.owner.service.dataHandler,
						step.step.step.step.step.owner.context);

		// This comes last so that public methods which dereference these fields find them set.
		step.step.step.step.step.owner.callback.run();
	}
}
