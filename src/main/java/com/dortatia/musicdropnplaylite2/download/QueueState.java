/*
 * Idle state that takes a new URL list. If a URL is left at session.index, it acquires the saver
 * locks, switches to a FileState and starts that download; otherwise it reports done at once.
 */
package com.dortatia.musicdropnplaylite2.download;

import com.dortatia.musicdropnplaylite2.service.SyncListener;

import java.util.List;

public final class QueueState extends DownloadCallback {
	private DownloadSession session;

	@Override
	final void onQueue(List urlList, SyncListener syncListener) {
		session.urls = urlList;
		session.listener = syncListener;
		if (session.index < session.urls.size()) {
			session.saverLock.acquireLocks();
			FileState fileState = new FileState(session);
			session.setState(fileState);
			String url = (String) session.urls.get(session.index);
			session.download(url, fileState);
			session.listener.onSynced(url);
		} else {
			// An empty list ends without taking the locks, so there is nothing to release.
			session.listener.onSyncDone();
			session.reset();
		}
	}

	QueueState(DownloadSession session) {
		this.session = session;
	}
}
