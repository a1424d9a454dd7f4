/*
 * Holds the shared state of one batch of downloads, taken one URL at a time, along with the
 * helpers the states use. That state is the current DownloadCallback, the URL list and index, the
 * open network stream, the pending output file and the byte counters. Connecting and reading are
 * posted to the worker handler, and results come back through uiHandler. There each task checks
 * that its callback is still the current state. Each URL is first resolved through the TrackCache
 * and then streamed into the pending file, which finishFile moves into the cache directory and
 * scans for tags.
 */
package com.dortatia.musicdropnplaylite2.download;

import android.content.Context;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.service.SyncListener;
import com.dortatia.musicdropnplaylite2.service.TrackInfo;
import com.dortatia.musicdropnplaylite2.cache.TrackCache;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.media.Id3Reader;
import com.dortatia.musicdropnplaylite2.media.Mp4Reader;
import com.dortatia.musicdropnplaylite2.media.PlaybackLocks;
import com.dortatia.musicdropnplaylite2.streamcache.CacheConfig;
import com.dortatia.musicdropnplaylite2.streamcache.NetworkSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.util.List;

public final class DownloadSession {
	final TrackCache downloader;
	TrackInfo song;
	PlaybackLocks saverLock;
	private NetworkSession session;
	/**
	 * Reused for every read. FileState writes each chunk before it schedules the next read, so a
	 * read does not overwrite bytes that are not yet saved.
	 */
	private final byte[] buffer = new byte[102400];
	/**
	 * Tasks and forwarders compare their callback to this by identity, so results that arrive
	 * after a state change are dropped.
	 */
	private DownloadCallback state = null;
	/**
	 * The no-arg Handler binds to the looper of the thread that constructs the session, and every
	 * state callback is posted to it.
	 */
	final Handler uiHandler = new Handler();
	final Handler handler;
	List urls = null;
	SyncListener listener;
	int index = 0;
	InputStream stream = null;
	HttpURLConnection connection = null;
	private FileOutputStream outputStream = null;
	/**
	 * -1 means the length is unknown. lastPercent starts at -1, below any computed percent, so the
	 * first progress value is always reported.
	 */
	int totalBytes = -1;
	int receivedBytes = 0;
	int lastPercent = -1;

	static void closeQuietly(InputStream inputStream, HttpURLConnection httpUrlConnection) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		if (httpUrlConnection != null) {
			httpUrlConnection.disconnect();
		}
	}

	public final DownloadCallback getState() {
		return state;
	}

	public final void setState(DownloadCallback newState) {
		state = newState;
	}

	final void download(String url, DownloadCallback state) {
		// StateForwarder passes the cache's success to onUrl and its error to onResult, and only
		// while the given state is current.
		downloader.fetch(url, new StateForwarder(this, state), true, false);
	}

	/**
	 * Only QueueState acts on onQueue. During a batch the state is FileState, which keeps the
	 * empty default, so a second start only calls prepare.
	 */
	public final void start(List urlList, SyncListener syncListener) {
		session.prepare();
		state.onQueue(urlList, syncListener);
	}

	/**
	 * Returns false on an IOException, and FileState then ends the batch with code 2.
	 */
	public final boolean writeData(int length, byte[] data) {
		boolean flag = false;
		try {
			outputStream.write(data, 0, length);
			flag = true;
		} catch (IOException e) {
		}
		return flag;
	}

	// The pending file starts with the serialized source URL; the raw download follows it.
	public final boolean openOutput(String url) {
		boolean flag = false;
		ObjectOutputStream objectOutput = null;
		try {
			outputStream = new FileOutputStream(CacheConfig.saverFile);
			objectOutput = new ObjectOutputStream(outputStream);
			objectOutput.writeObject(url);
			flag = true;
		} catch (IOException e) {
			if (objectOutput != null) {
				try {
					objectOutput.close();
				} catch (IOException ex) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ex) {}
			}
			outputStream = null;
		}
		return flag;
	}

	/**
	 * Returns 0 if closing the pending file fails, 2 if addToCache returns true, and 1 otherwise.
	 * A failure to read tags does not change the result; it only leaves song null.
	 */
	public final int finishFile(String url) {
		try {
			outputStream.close();
			outputStream = null;
		} catch (IOException e) {
			outputStream = null;
			return 0;
		}
		File pendingFile = new File(CacheConfig.saverFile);
		// The file name is cacheDir followed by the URL's hashCode, so a negative hash gives a
		// name that starts with a minus sign.
		File cacheFile = new File((new StringBuilder()).append(CacheConfig.cacheDir).append(url.hashCode()).toString());
		pendingFile.renameTo(cacheFile);
		FileInputStream fileinputstream = null;
		try {
			fileinputstream = new FileInputStream(cacheFile);
			// Reading the URL back also moves the stream past the header, so the tag readers start
			// at the raw download.
			String storedUrl = (String) (new ObjectInputStream(fileinputstream)).readObject();
			String mp3Tags[];
			if (storedUrl.toLowerCase().endsWith(".mp3")) {
				mp3Tags = Id3Reader.readId3Tags(fileinputstream, totalBytes);
			} else {
				mp3Tags = Mp4Reader.readMp4Tags(fileinputstream, totalBytes, true);
			}   
			if (mp3Tags != null) {
				song = new TrackInfo(storedUrl, mp3Tags[0], mp3Tags[1], mp3Tags[2]);
			}
		} catch (Exception ex) {
		} finally {
			closeQuietly(fileinputstream, null);
		}
		boolean fileTypeDetected = downloader.addToCache(cacheFile, true);
		return fileTypeDetected ? 2 : 1;
	}

	/**
	 * Only FileState acts on onComplete. Any queued read or connect-ready task then fails its
	 * state check and closes its own stream.
	 */
	public final void cancel() {
		state.onComplete();
	}

	final void scheduleRead(DownloadCallback callback) {
		handler.post(new ReadTask(this, stream, buffer, callback, connection));
	}

	final void reset() {
		closeStreams();
		listener = null;
		urls = null;
		// Index goes back to 0 because QueueState.onQueue starts the next batch from
		// session.index.
		index = 0;
	}

	/**
	 * Clears the per-file state between URLs and keeps urls, listener and index, which reset
	 * clears too.
	 */
	final void closeStreams() {
		closeQuietly(stream, connection);
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {}
		}
		stream = null;
		connection = null;
		outputStream = null;
		totalBytes = -1;
		receivedBytes = 0;
		lastPercent = -1;
		song = null;
	}

	public DownloadSession(TrackCache cache, NetworkSession networkSession, Handler workerHandler, Context context) {
		handler = workerHandler;
		downloader = cache;
		session = networkSession;
		saverLock = AppUtils.newSyncLocks("SaverLock", context);
		setState(new QueueState(this));
	}
}
