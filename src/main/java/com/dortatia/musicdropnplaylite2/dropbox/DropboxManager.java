package com.dortatia.musicdropnplaylite2.dropbox;

import android.content.SharedPreferences;

import com.dortatia.musicdropnplaylite2.AppKeys;
import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.MusicDropNPlayActivity;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.b_2;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Manages the authentication of the app and the communication with Dropbox.
 */
public final class DropboxManager {
	private final static Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
	private DropboxAPI api;

	/**
	 * Default constructor.
	 * Creates an instance of the DropboxAPI but doesn't attempt to start a new authentication session.
	 */
	public DropboxManager() {
		AppKeyPair appKeys = new AppKeyPair(
				AppKeys.getAppKey(MainController.appContext), 
				AppKeys.getAppSecret(MainController.appContext));
		// Same "prefs" file and key names that finishAuthentication writes and unlink clears, so
		// all three must change together.
		SharedPreferences store = MainController.appContext.getSharedPreferences("prefs", 0);
		String key = store.getString("ACCESS_KEY", null);
		String secret = store.getString("ACCESS_SECRET", null);
		
		// A stored token is used only when both key and secret are present; if either is missing,
		// the session starts unlinked.
		String[] keys = null;
		if (key != null && secret != null) {
			keys = new String[] { key, secret };
		}
		
		AndroidAuthSession session;
		if (keys != null) {
			AccessTokenPair access = new AccessTokenPair(keys[0], keys[1]);
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE, access);
		} else {
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
		}

		api = new DropboxAPI(session);
	}

	/**
	 * Looks up the entry for the requested path.
	 * @param path The file/folder to look up.
	 * @return The entry for the path, null if there was an error.
	 */
	public b_2 getEntry(String path) {
		// Stays null when the lookup throws a DropboxException, so callers must handle null.
		b_2 entry = null;
		try {
			entry = api.a(path);
		} catch (DropboxException e) { }
		return entry;
	}

	/**
	 * Checks whether the user has linked the app with their Dropbox account. Prompts the user to do so if they have not.
	 * @return Whether the user has linked the app with their Dropbox account.
	 */
	public boolean isLinked() {
		// Not a pure check: an unlinked session starts the login flow on the activity.
		if (((AndroidAuthSession)api.getSession()).isLinked()) {
			return true;
		} else {
			((AndroidAuthSession)api.getSession()).startAuthentication(MusicDropNPlayActivity.instance);
			return false;
		}
	}
	
	/**
	 * Gets a URL for the file.
	 * @param path The path to the file.
	 * @return The URL for the file, null if there was an error.
	 */
	public String getShareUrl(String path) {
		String url = null;
		try {
			url = api.b(path).a;
		} catch (DropboxException e) { }
		return url;
	}

	/**
	 * Finishes the Dropbox authentication process after the user has been prompted to log in to their Dropbox account.
	 * @return Whether or not the authentication session was successfully finished.
	 */
	public boolean finishAuthentication() {
		if (AndroidAuthSession.j()) {
			try {
				((AndroidAuthSession)api.getSession()).finishAuthentication();			
				// Saved so the next DropboxManager can rebuild a linked session without asking the
				// user to log in again.
				AccessTokenPair access = ((AndroidAuthSession)api.getSession()).getAccessTokenPair();
				SharedPreferences prefs = MainController.appContext.getSharedPreferences("prefs", 0);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("ACCESS_KEY", access.key);
				edit.putString("ACCESS_SECRET", access.secret);
				edit.commit();
				return true;
			} catch (IllegalStateException e) { }
		}
		// Reached when j() is false or finishing throws IllegalStateException; nothing is stored
		// in either case.
		return false;
	}
	
	/**
	 * Unlinks the current Dropbox account from the app and clears the stored preferences.
	 */
	public void unlink() {
		((AndroidAuthSession)api.getSession()).unlink();
		SharedPreferences prefs = MainController.appContext.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		// clear() removes every entry in "prefs", not only the two token keys.
		edit.clear();
		edit.commit();
	}
}
