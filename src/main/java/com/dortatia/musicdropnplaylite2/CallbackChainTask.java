/*
 * Runs the wrapped action first, then reports text, code and flag to the service callback through
 * onTrackStarted.
 */
package com.dortatia.musicdropnplaylite2;

final class CallbackChainTask implements Runnable {
	private LocalService service;
	private Runnable action;
	private String text;
	private int code;
	private boolean flag;

	CallbackChainTask(LocalService service, Runnable action, String text, int code, boolean flag) {
		this.service = service;
		this.action = action;
		this.text = text;
		this.code = code;
		this.flag = flag;
	}

	@Override
	public final void run() {
		this.action.run();
		// The callback may be unset; in that case the action still runs and only the report is
		// skipped.
		if(this.service.callback != null) {
			this.service.callback.onTrackStarted(this.text, this.code, this.flag);
		}

	}
}
