/*
 * Names and header values for the image cache index file; ID and the version must match its first
 * two ints.
 */
package com.dortatia.musicdropnplaylite2.media;

public final class Constants {

	public static final String IMG_DATA_CACHE_DAT = "img_data_cache.dat";
	public final static int IMG_DATA_CACHE_VERSION = 1;
	public final static String IMG_DATA_PREFIX = "img_data_";
	public static final int ID = -18612525;
}
