/*
 * Static helpers used around playback: they measure a string's Java-serialized size, build wake
 * and Wi-Fi lock pairs, pick singular or plural resource strings, filter audio files by suffix,
 * stop playback along with its notification, and copy bundled prompt assets into internal storage.
 */
package com.dortatia.musicdropnplaylite2.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.PowerManager;

import com.dortatia.musicdropnplaylite2.LocalService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class AppUtils {

	/**
	 * Returns the byte length of the string's Java serialization stream; "abc" gives 4 header
	 * bytes, 1 type byte, 2 length bytes and 3 characters, so 10. If writing fails, the length of
	 * whatever was written is returned.
	 */
	public static int serializedSize(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(text);
			os.close();
			out.close();
		}
		catch (IOException e) {}
		byte[] bytes = out.toByteArray();
		return bytes.length;	
	}


	public static PlaybackLocks newPlaybackLocks(String tag, Context context) {
		// The partial lock keeps the CPU running with the screen off during playback.
		return new PlaybackLocks(tag, context, PowerManager.PARTIAL_WAKE_LOCK);
	}


	public static PlaybackLocks newSyncLocks(String tag, Context context) {
		// The screen-dim lock keeps the screen on, dimmed, while syncing.
		return new PlaybackLocks(tag, context, PowerManager.SCREEN_DIM_WAKE_LOCK);
	}


	public static String pickString(int quantity, int oneId, int manyId, Resources res) {
		// Only a quantity of exactly 1 takes the singular id; 0 and negatives take the plural.
		return (quantity == 1 ? res.getString(oneId) : res.getString(manyId));
	}


	public static boolean isSupportedAudio(String filePath) {
		// Case-sensitive suffix test with no dot required: "SONG.MP3" is rejected.
		return (filePath.endsWith("mp3") || filePath.endsWith("m4a"));
	}


	public static void stopPlayback(boolean run, Context context) {
		// The notification is cancelled before the service is told to stop.
		NotificationHelper.cancelNotification(context);
		LocalService.getInstance().stopPlayback(run);
	}


	public static void copyPrompts(Context context) {
		String path = context.getFilesDir().getPath();
		try {
			AssetManager am = context.getResources().getAssets();
			String [] files = am.list("prompts");
			for (int i = 0; i < files.length; ++i) {
				String fn = files[i];
				File file = new File(path, fn);
				// An existing file is kept as it is, so each prompt is copied only once.
				if (file.exists())
					continue;
				BufferedOutputStream bos = null;
				BufferedInputStream bis = null;
				try {
					file.createNewFile();
					bos = new BufferedOutputStream(new FileOutputStream(file));
					bis = new BufferedInputStream(am.open("prompts/" + fn));
					byte[] b = new byte[8192];
					int c;
					while ((c = bis.read(b, 0, b.length)) != -1)
						bos.write(b, 0, c);
				}
				// silently skip this file if an error occurs, deleting it so a later run copies it again
				catch (IOException e) {
					file.delete();
				}
				finally {
					if (bis != null)
						try {
							bis.close();
						}
						catch (IOException e) {}
					if (bos != null) {
						try {
							bos.flush();
							bos.close();
						}
						catch (IOException e) {
							file.delete();
						}
					}
				}
			}
		}
		// silently exit the function and disregard the operation if an error occurs
		catch (IOException e) {}
	}
}
