/*
 * Posted back to the controller's handler when PrepareTask throws. The current player's state gets
 * onFailed, while a replaced player is just stopped and released.
 */
package com.dortatia.musicdropnplaylite2.player;

final class PrepareFailedTask implements Runnable {
	private PrepareTask task;

	PrepareFailedTask(PrepareTask task) {
		this.task = task;
	}

	@Override public final void run() {
		if (task.player == task.controller.player) {
			task.controller.getState().onFailed();
		} else if (task.player != null) {
			try {
				task.player.stop();
			} catch (IllegalStateException e) {
			}
			task.player.release();
		}
	}
}
