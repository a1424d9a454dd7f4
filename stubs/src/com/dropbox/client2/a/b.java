// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

/**
 * The session whose settings e and h are built for.
 */
public abstract class b implements p {
}
