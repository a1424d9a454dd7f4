package com.dortatia.musicdropnplaylite2;

final class SignInTask implements Runnable {
	private LocalService service;
	private String user;
	private String password;

	SignInTask(LocalService service, String user, String password) {
		this.service = service;
		this.user = user;
		this.password = password;
	}

	@Override
	public final void run() {
		// Passes user and password straight to the player login, with no listener.
		this.service.player.login(this.user, this.password);
	}
}
