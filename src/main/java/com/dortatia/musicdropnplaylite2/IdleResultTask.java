package com.dortatia.musicdropnplaylite2;

final class IdleResultTask implements Runnable {
	private CheckEngineTask task;
	private boolean idle;

	IdleResultTask(CheckEngineTask task, boolean idle) {
		this.task = task;
		this.idle = idle;
	}

	@Override
	public final void run() {
		// Applies the idle flag captured at construction to the task's owner.
		this.task.owner.onResult(this.idle);
	}
}
