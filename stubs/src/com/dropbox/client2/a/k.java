// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

/**
 * The proxy settings p.g() returns; no member is used.
 */
public final class k {
}
