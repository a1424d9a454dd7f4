package com.dortatia.musicdropnplaylite2;

final class SignInTask implements Runnable {
	private LocalService service;
	private String key;
	private String value;

	SignInTask(LocalService service, String key, String value) {
		this.service = service;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void run() {
		// Passes key and value straight to the player login, with no listener.
		this.service.player.login(this.key, this.value);
	}
}
