/*
 * First link of the startup chain. initialize hands it to the context thread's CallbackThread, and
 * its run stores that thread's handler and starts the data thread with BootstrapStep. Its four
 * fields are what every later step reaches through its owner link.
 */
package com.dortatia.musicdropnplaylite2.service;

import android.content.Context;

import com.dortatia.musicdropnplaylite2.media.CallbackThread;
import com.dortatia.musicdropnplaylite2.media.Constants;

final class ServiceInitTask implements Runnable {

	final PlaylistServiceImpl service;
	final Context context;
	final Constants config;
	final Runnable callback;
	
	ServiceInitTask(PlaylistServiceImpl impl, Context par, Constants config,
			Runnable callback) {
		service = impl;
		context = par;
		this.config = config;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// 0.general context thread is ready,
		// launch data thread creation here.
		service.contextHandler = service.contextTask.getHandler();
		service.dataTask = new CallbackThread(null, new BootstrapStep(this));
		service.dataTask.start();
	}
}
