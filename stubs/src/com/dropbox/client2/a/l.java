// Stand-in for the Dropbox SDK v1 (written from the app's calls, not the real SDK).
package com.dropbox.client2.a;

import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;

/**
 * The keep-alive strategy of h: as long as the server's Keep-Alive header allows.
 */
final class l extends DefaultConnectionKeepAliveStrategy {
}
