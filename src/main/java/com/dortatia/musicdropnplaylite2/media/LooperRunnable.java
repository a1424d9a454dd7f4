package com.dortatia.musicdropnplaylite2.media;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread body for CallbackThread: prepares a Looper, rebinds the shared handler to it, runs the
 * task, then blocks in the loop.
 */
final class LooperRunnable implements Runnable {
	
	private Runnable task;
	private CallbackThread thread;
	private Handler.Callback callback;
	
	
	LooperRunnable(CallbackThread thread, Handler.Callback callback, Runnable task) {
		this.thread = thread;
		this.callback = callback;
		this.task = task;
	}
	

	@Override
	public final void run() {
		Looper.prepare();
		thread.handler = new Handler(callback);
		// The task runs with the new handler already set.
		task.run();
		Looper.loop();
	}
}
