package com.dortatia.musicdropnplaylite2;

final class IdleResultTask implements Runnable {
	private CheckEngineTask task;
	private boolean enabled;

	IdleResultTask(CheckEngineTask task, boolean enabled) {
		this.task = task;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		// Applies the enabled flag captured at construction to the task's owner.
		this.task.owner.onResult(this.enabled);
	}
}
