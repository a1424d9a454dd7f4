/*
 * Startup step given to the data thread's CallbackThread: it stores that thread's handler as
 * dataHandler, then creates and starts the index thread with StartupStepOne as its next step.
 */
package com.dortatia.musicdropnplaylite2.service;

import com.dortatia.musicdropnplaylite2.media.CallbackThread;

final class BootstrapStep implements Runnable {

	final ServiceInitTask owner;

	BootstrapStep(ServiceInitTask parent) {
		owner = parent;
	}

	@Override
	public final void run() {
		// 1. data thread is ready, create and launch index thread.
		owner.service.dataHandler = owner.service.dataTask
				.getHandler();
		owner.service.indexTask = new CallbackThread(null, new StartupStepOne(this));
		owner.service.indexTask.start();
	}
}
