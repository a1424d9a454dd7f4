/*
 * Runs after StartupStepOne. It stores the queue thread's handler as the service's uiHandler, then
 * starts the work thread with StartupStepThree. step.step.owner reaches ServiceInitTask through
 * StartupStepOne and BootstrapStep.
 */
package com.dortatia.musicdropnplaylite2.service;

import com.dortatia.musicdropnplaylite2.media.CallbackThread;

final class StartupStepTwo implements Runnable {

	final StartupStepOne step;

	StartupStepTwo(StartupStepOne parent) {
		step = parent;
	}

	@Override
	public final void run() {
		// 3. queue thread is ready, create and launch work thread.
		step.step.owner.service.uiHandler =
				step.step.owner.service.queueTask.getHandler();
		step.step.owner.service.workTask = new CallbackThread(null,
				new StartupStepThree(this));
		step.step.owner.service.workTask.start();
	}
}
