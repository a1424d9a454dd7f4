package com.dortatia.musicdropnplaylite2.service;

import com.dortatia.musicdropnplaylite2.streamcache.NetworkSession;

final class StartupStepFour implements Runnable {

	final StartupStepThree step;

	StartupStepFour(StartupStepThree parent) {
		step = parent;
	}

	@Override
	public final void run() {
		// networkSession is assigned before its thread starts, so ComponentInitStep can read it
		// and call getStorage on it.
		step.step.step.step.owner.service.networkSession = new NetworkSession(
				step.step.step.step.owner.service.dataHandler,
				step.step.step.step.owner.service.indexHandler,
				new ComponentInitStep(this),
				step.step.step.step.owner.config,
				step.step.step.step.owner.context);
		new Thread(step.step.step.step.owner.service.networkSession).start();
	}
}
