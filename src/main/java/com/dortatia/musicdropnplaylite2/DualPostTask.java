/*
 * Hands both stop tasks of the DualRunTask to LocalService.postOrRun, the stop callback first and
 * paired with itself.
 */
package com.dortatia.musicdropnplaylite2;

final class DualPostTask implements Runnable {
	private DualRunTask task;

	DualPostTask(DualRunTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		LocalService.postOrRun(this.task.stopCallback, this.task.stopCallback);
		LocalService.postOrRun(this.task.stopRunnable, null);
	}
}
