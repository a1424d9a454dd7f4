package com.dortatia.musicdropnplaylite2.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dortatia.musicdropnplaylite2.MusicDropNPlayActivity;
import com.dortatia.musicdropnplaylite2.R;

/**
 * Static helpers for the playback notification on the status bar.
 */
public final class NotificationHelper {

	/**
	 * One shared instance, updated and reposted by every showNotification call.
	 */
	private final static Notification notification = new Notification(
			R.drawable.logo_indicator_lite, "Music Drop 'n Play", System.currentTimeMillis());
	/**
	 * Holds the artist text last shown, which stands in for a null artist.
	 */
	private static String lastContent = null;
	

	/**
	 * Cancels the playback notification on the status bar.
	 * 
	 * @param context
	 *            the {@link Context} to get handle to the status bar
	 *            notification service.
	 */
	public static void cancelNotification(Context context) {
		NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
		// Id 1 must match the id passed to notify in showNotification.
		mgr.cancel(1);
	}
	

	/**
	 * Refreshes the playback notification on the status bar. Does nothing when
	 * the context is null.
	 * 
	 * @param context
	 *            the {@link Context} to get handle to the status bar
	 *            notification service.
	 * @param song
	 *            the name of the current song playing.
	 * @param artist
	 *            the artist name of the current song playing.
	 */
	public static void showNotification(Context context, String song, String artist) {
		if (context != null) {
			if (lastContent == null) {
				lastContent = context.getString(R.string.ntf_default_content);
			}
			// A null artist reuses the previous text, while an empty one gets the default string.
			if (artist == null) {
				artist = lastContent;
			}
			else if (artist.equals("")) {
				artist = context.getString(R.string.ntf_default_content);
			}
			NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
			Intent intent = new Intent(context, MusicDropNPlayActivity.class);
			// SINGLE_TOP reuses the activity when it is already on top instead of stacking another
			// copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
					0);
			notification.setLatestEventInfo(context,
					"Music Drop 'n Play " + song, artist, pending);
			// The old notification is cancelled before the updated shared instance is posted under
			// the same id.
			mgr.cancel(1);
			mgr.notify(1, notification);	
			lastContent = artist;
		}
	}
}
