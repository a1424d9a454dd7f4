/*
 * Passes the boolean captured at construction to onStatus on the owner of the given
 * PlayerCheckTask.
 */
package com.dortatia.musicdropnplaylite2;

final class DelegateBooleanTask implements Runnable {
	private PlayerCheckTask task;
	private boolean enabled;

	DelegateBooleanTask(PlayerCheckTask task, boolean enabled) {
		this.task = task;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		this.task.owner.onStatus(this.enabled);
	}
}
