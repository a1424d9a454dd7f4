// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

/**
 * The access type p.c() returns; no member is used.
 */
public final class m {
}
