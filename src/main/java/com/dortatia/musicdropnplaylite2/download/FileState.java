/*
 * Runs a batch once it has started: for the current URL it connects, streams the body into the
 * pending file with repeated reads, finalizes the file and moves to the next URL. Outcomes reach
 * the SyncListener, with failures as onSyncError codes 0 to 3. Every path that ends the batch
 * resets the session, releases the saver locks taken by QueueState and installs a new QueueState.
 */
package com.dortatia.musicdropnplaylite2.download;

import java.io.InputStream;
import java.net.HttpURLConnection;

public final class FileState extends DownloadCallback {
	private DownloadSession session;

	/**
	 * Reached through cancel. It ends the batch without calling onSyncDone.
	 */
	@Override
	final void onComplete() {
		session.reset();
		session.saverLock.releaseLocks();
		session.setState(new QueueState(session));
	}

	/**
	 * A nonzero cache error is reported as code 1 and zero as 0, and only result 1 continues. For
	 * example, 1 with URLs left starts the next URL, while 0 or 2 ends the batch.
	 */
	@Override
	final void onResult(int result) {
		session.listener.onSyncError((String) session.urls.get(session.index), ((result != 0) ? 1 : 0));
		// The index is advanced first, so the failed URL is skipped whether or not the batch goes
		// on.
		session.index++;
		if (result == 1 && session.index < session.urls.size()) {
			session.closeStreams();
			String url = (String) session.urls.get(session.index);
			session.download(url, this);
			session.listener.onSynced(url);
		} else {
			session.listener.onSyncDone();
			session.reset();
			session.saverLock.releaseLocks();
			session.setState(new QueueState(session));
		}
	}

	// A positive count is data, zero means read again, a negative count ends the file.
	@Override
	final void onData(int bytesRead, byte[] buffer) {
		// Code 2 marks a write, open or close failure. A finishFile result of 2 is reported as
		// code 3 instead.
		int fileError = 2;
		if (bytesRead > 0) {
			if (!session.writeData(bytesRead, buffer)) {
				session.listener.onSyncError((String) session.urls.get(session.index), fileError);
				session.listener.onSyncDone();
				session.reset();
				session.saverLock.releaseLocks();
				session.setState(new QueueState(session));
			} else {
				session.receivedBytes += bytesRead;
				// 100L keeps the product in long. For example, 30,000,000 bytes times 100 would
				// overflow int. Likewise, 2048 of 4096 bytes gives 50. An unknown length (-1) stays
				// at 0, so it is reported once.
				int pct = session.totalBytes > 0 ? (int) (session.receivedBytes * 100L/ session.totalBytes) : 0;
				if (pct != session.lastPercent) {
					session.lastPercent = pct;
					session.listener.onSyncProgress((String) session.urls.get(session.index), session.lastPercent);
				}
				// The next read is queued only after the chunk is written, because the shared
				// buffer is reused.
				session.scheduleRead(this);
			}
		} else if (bytesRead == 0) {
			session.scheduleRead(this);
		} else {
			// At end of stream, finishFile returns 0 or 2 to end the batch with an error, or 1 to
			// record the item and continue.
			int finishResult = session.finishFile((String) session.urls.get(session.index));
			if (finishResult == 2 || finishResult == 0) {
				int error = fileError;
				if (finishResult == 2) {
					error = 3;
				}
				session.listener.onSyncError((String) session.urls.get(session.index), error);
				session.listener.onSyncDone();
				session.reset();
				session.saverLock.releaseLocks();
				session.setState(new QueueState(session));
			} else { 
				session.downloader.listener.writeEntry((String) session.urls.get(session.index), null);
				// Song stays null when no tags were read.
				session.listener.onSyncItem((String) session.urls.get(session.index), session.song);
				session.index++;
				if (session.index < session.urls.size()) {
					// closeStreams resets the counters so progress for the next file starts fresh.
					// Passing this same state keeps the forwarder's identity check true.
					session.closeStreams();
					session.download((String) session.urls.get(session.index), this);
				} else {
					session.listener.onSyncDone();
					session.reset();
					session.saverLock.releaseLocks();
					session.setState(new QueueState(session));
				}
			}
		}
	}

	@Override
	final void onConnected(InputStream inputStream, HttpURLConnection httpurlconnection) {
		session.stream = inputStream;
		session.connection = httpurlconnection;
		// getContentLength gives -1 when the length is unknown, and progress then stays at 0.
		session.totalBytes = httpurlconnection.getContentLength();
		// The list URL, not the one the cache resolved, goes into the file header, and it decides
		// the .mp3 check in finishFile.
		if (!session.openOutput((String) session.urls.get(session.index))) {
			session.listener.onSyncError((String) session.urls.get(session.index), 2);
			session.listener.onSyncDone();
			session.reset();
			session.saverLock.releaseLocks();
			session.setState(new QueueState(session));
		} else {
			session.scheduleRead(this);
		}
	}

	/**
	 * Connecting is posted to the worker handler, and its result is dropped if this state is no
	 * longer current.
	 */
	@Override
	final void onUrl(String url) {
		session.handler.post(new ConnectTask(session, url, this));
	}

	/**
	 * Reached from a failed connect or read. It reports code 1 and moves on as onResult does for
	 * 1.
	 */
	@Override
	final void onSkip() {
		session.listener.onSyncError((String) session.urls.get(session.index), 1);
		session.index++;
		if (session.index < session.urls.size()) {
			session.closeStreams();
			String url = (String) session.urls.get(session.index);
			session.download(url, this);
			session.listener.onSynced(url);
		} else {
			session.listener.onSyncDone();
			session.reset();
			session.saverLock.releaseLocks();
			session.setState(new QueueState(session));
		}
	}

	FileState(DownloadSession session) {
		this.session = session;
	}
}
