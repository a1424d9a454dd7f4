package com.dortatia.musicdropnplaylite2.service;

import com.dortatia.musicdropnplaylite2.media.CallbackThread;

/**
 * Holds its parent so later steps can climb back through step.owner to the service and its startup
 * arguments.
 */
final class StartupStepOne implements Runnable {

	final BootstrapStep step;

	StartupStepOne(BootstrapStep parent) {
		step = parent;
	}

	@Override
	public final void run() {
		// 2. index thread is running here. pull its handler, then create and
		// launch the queue thread.
		step.owner.service.indexHandler = step.owner.service.indexTask
				.getHandler();
		// Started only after indexHandler is assigned, because StartupStepFour reads indexHandler
		// later in the chain.
		step.owner.service.queueTask = new CallbackThread(null,
				new StartupStepTwo(this));
		step.owner.service.queueTask.start();
	}
}
