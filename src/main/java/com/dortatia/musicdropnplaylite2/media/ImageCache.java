package com.dortatia.musicdropnplaylite2.media;

import android.content.Context;
import android.os.Handler;

import com.dortatia.musicdropnplaylite2.LocalService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Holds image cache state: the constructor reloads the size, thumbnail and index maps from the
 * cache file when its id and version match, otherwise they stay empty. clearCache deletes
 * per-image files and clears the in-memory images.
 */
public final class ImageCache {
	
	private Context context;
	private Handler handler;
	private Map images;
	private Object lock = new Object();

	private Map sizes;
	private Map thumbs;
	private Map indexes;
	@SuppressWarnings("unused")
	private Queue pending;
	
	
	public ImageCache(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		images = new TreeMap();
		this.handler = handler;
		sizes = new TreeMap();
		thumbs = new TreeMap();
		indexes = new TreeMap();
		pending = new LinkedList();
		synchronized (this) {
			File file;
			if ((file = new File(this.context.getFilesDir(), Constants.IMG_DATA_CACHE_DAT)).exists()) {
				FileInputStream stream = null;
				ObjectInputStream oStream = null;
				try {
					stream = this.context.openFileInput(Constants.IMG_DATA_CACHE_DAT);
					oStream = new ObjectInputStream(stream);
					int id = oStream.readInt();
					int version = oStream.readInt();
					// Any other id or version leaves the empty maps from above; a read error
					// partway can leave some maps replaced and others empty.
					if (id == Constants.ID && version == Constants.IMG_DATA_CACHE_VERSION) {
						sizes = (Map) oStream.readObject();
						thumbs = (Map) oStream.readObject();
						indexes = (Map) oStream.readObject();
						if (indexes != null && sizes != null && thumbs != null) {
							oStream.readInt();
						}
					}
				}
				catch (Exception e) {}
				// Closing the object stream also closes the file stream under it; the file stream
				// is closed directly only when the object stream was never made.
				if (oStream != null) {
					try {oStream.close();}
					catch (IOException e) {}
				}
				else if (stream != null) {
					try {stream.close();}
					catch (IOException e) {}
				}
			}
		}
	}		

	
	/**
	 * Reports failed=true and returns at the first file that cannot be deleted, before the
	 * playlist cache and images are cleared; on success reports false, then clears both outside
	 * the lock.
	 */
	public final void clearCache(ResultCallback callback) {
		synchronized (lock) {
			File [] files = context.getFilesDir().listFiles();
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(Constants.IMG_DATA_PREFIX) &&
						!file.getName().equals(Constants.IMG_DATA_CACHE_DAT)) {
					if (!file.delete()) {
						callback.onResult(true);
						return;
					}
				}
			}
			callback.onResult(false);
		}
		LocalService.getInstance().clearPlaylistCache();
		images.clear();
	}
}
