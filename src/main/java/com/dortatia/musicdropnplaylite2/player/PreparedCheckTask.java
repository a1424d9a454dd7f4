/*
 * Runs on the controller's handler after StartTask has started the player. It records the player's
 * duration and signals onStarted to the current state; a replaced player is released instead.
 */
package com.dortatia.musicdropnplaylite2.player;

final class PreparedCheckTask implements Runnable {
	private StartTask task;

	PreparedCheckTask(StartTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.player == task.controller.player) {
			task.controller.duration = task.player.getDuration();
			task.controller.getState().onStarted();
		} else if (task.player != null) {
			try {
				task.player.stop();
			} catch (IllegalStateException e) {
			}
			task.player.release();
		}
	}
}
