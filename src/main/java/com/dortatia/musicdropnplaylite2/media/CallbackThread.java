package com.dortatia.musicdropnplaylite2.media;

import android.os.Handler;

/**
 * Wraps a {@link Thread} that prepares a Looper, replaces the handler with one
 * bound to that Looper and then runs the {@link Runnable} provided to the
 * constructor.
 */
public final class CallbackThread {

	Handler handler;
	private final Thread thread;
	
	
	/**
	 * This first handler binds to the constructing thread's looper. LooperRunnable replaces it
	 * once the new thread starts, so getHandler called before then returns this one.
	 */
	public CallbackThread(Handler.Callback callback, Runnable runnable) {
		handler = new Handler(callback);
		thread = new Thread(new LooperRunnable(this, callback, runnable));
	}
	

	public final void start() {
		thread.start();
	}
	

	public final Handler getHandler() {
		return handler;
	}
}
