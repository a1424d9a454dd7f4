package com.dortatia.musicdropnplaylite2.streamcache;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

	/**
	 * Opens the connection off the handler thread with a 15 s connect timeout and posts
	 * ConnectionTask. On any failure it disconnects and posts ConnectFailedTask.
	 */
	final class ConnectTask implements Runnable {
		
		final CacheConfig owner;
		final StreamCallback listener;
		private String url;
		
		ConnectTask(final CacheConfig owner, final String url, final StreamCallback listener) {
			this.owner = owner;
			this.url = url;
			this.listener = listener;
		}
		
		@Override
		public final void run() {
			URLConnection connection = null;
			try {
				connection = new URL(this.url).openConnection();
				connection.setConnectTimeout(15000);
				
				this.owner.handler.post(new ConnectionTask(this, connection));
				
			} catch(Exception e) {
				if(connection != null) ((HttpURLConnection)connection).disconnect();
				this.owner.handler.post(new ConnectFailedTask(this));
			}
		}
	}
