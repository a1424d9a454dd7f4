/*
 * Passes the boolean captured at construction to onComplete on the owner of the given
 * ProcessListTask.
 */
package com.dortatia.musicdropnplaylite2;

final class OwnerFlagTask implements Runnable {
	private ProcessListTask task;
	private boolean enabled;

	OwnerFlagTask(ProcessListTask task, boolean enabled) {
		this.task = task;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		this.task.owner.onComplete(this.enabled);
	}
}
