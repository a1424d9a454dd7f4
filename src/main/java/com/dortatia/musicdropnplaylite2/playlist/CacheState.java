/*
 * Song cache states; Song persists the ordinal, so keep this order.
 */
package com.dortatia.musicdropnplaylite2.playlist;

public enum CacheState {
	UNKNOWN, CACHED, UNCACHED
}
