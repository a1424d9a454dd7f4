// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

import org.apache.http.impl.DefaultConnectionReuseStrategy;

/**
 * The connection reuse strategy of h: the default HTTP rules.
 */
final class g extends DefaultConnectionReuseStrategy {
}
