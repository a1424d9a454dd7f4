package com.dortatia.musicdropnplaylite2.service;

final class StartupStepThree implements Runnable {

	final StartupStepTwo step;
	StartupStepThree(StartupStepTwo parent) {
		step = parent;
	}

	@Override
	public final void run() {
		// 4. work handler is ready, create and bootstrap content components.
		step.step.step.owner.service.workHandler = step.step.step.owner.service.workTask
				.getHandler();
		// Step four is posted to contextHandler instead of running here directly.
		step.step.step.owner.service.contextHandler
				.post(new StartupStepFour(this));
	}
}
