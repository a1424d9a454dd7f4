// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * A session that is linked while it holds an access token. startAuthentication stands for the
 * user approving the app in the browser; finishAuthentication then issues the token.
 */
public final class AndroidAuthSession extends Session {

    /**
     * Set when the user approved the app and not yet used by finishAuthentication.
     */
    private static boolean approved = false;

    private AccessTokenPair token;

    public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType) {
        this(appKeys, accessType, null);
    }

    public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType, AccessTokenPair token) {
        this.token = token;
    }

    public boolean isLinked() {
        return token != null;
    }

    /**
     * The user is taken to be approving at once, so the approval is recorded here.
     */
    public void startAuthentication(Context context) {
        synchronized (AndroidAuthSession.class) {
            approved = true;
        }
    }

    /**
     * Whether the last authentication was approved and is waiting for finishAuthentication.
     */
    public static boolean j() {
        synchronized (AndroidAuthSession.class) {
            return approved;
        }
    }

    /**
     * Uses the approval and issues a new access token.
     * @throws IllegalStateException when no authentication was started.
     */
    public void finishAuthentication() {
        synchronized (AndroidAuthSession.class) {
            if (!approved) {
                throw new IllegalStateException("no authentication was started");
            }
            approved = false;
        }
        token = new AccessTokenPair("standin-token-" + System.currentTimeMillis(), "standin-secret");
    }

    public AccessTokenPair getAccessTokenPair() {
        return token;
    }

    public void unlink() {
        token = null;
    }
}
