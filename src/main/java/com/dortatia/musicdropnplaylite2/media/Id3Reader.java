/*
 * Reads song, artist and album from an ID3v2 tag at the start of a stream. readId3Tags checks the
 * 10-byte header, then walks frame headers within a byte budget, decoding TIT2, TPE1 and TALB
 * bodies with decodeText and skipping the rest. Missing values become "---"; a short read or any
 * exception gives null.
 */
package com.dortatia.musicdropnplaylite2.media;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class Id3Reader {

	/**
	 * Four bytes, most significant first: 00 00 01 02 gives 258. A set top bit yields a negative
	 * value.
	 */
	private static int readBigEndianInt(byte[] data, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (data[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}


	/**
	 * ID3 text encoding byte: 1 is UTF-16 with a byte-order mark; 0 is nominally ISO-8859-1, but a
	 * Japanese, Korean or Chinese device language tries that region's legacy charset first. Any
	 * other flag returns "---". An empty array makes data[0] throw, which the caller catches.
	 */
	private static String decodeText(byte[] data) {
		int length = data.length;
		// The first byte flags the text encoding
		if (data[0] == 1) {
			try {
				// Strip the flag at the beginning
				return new String(data, 1, length - 1, "Unicode");
			}
			catch (UnsupportedEncodingException e) {}
		}
		else if (data[0] == 0) {
			String lang = Locale.getDefault().getLanguage();
			if (lang.equals(Locale.JAPANESE.getLanguage())) {
				try {
					return new String(data, 1, length - 1, "Shift_JIS");
				}
				catch (UnsupportedEncodingException e) {
					try {
						return new String(data, 1, length - 1, "EUC-JP");
					}
					catch (UnsupportedEncodingException e2) {}
				}
			}
			else if (lang.equals(Locale.KOREAN.getLanguage())) {
				try {
					return new String(data, 1, length - 1, "EUC-KR");
				}
				catch (UnsupportedEncodingException e) {}
			}
			else if (lang.equals(Locale.TRADITIONAL_CHINESE.getLanguage())
					&& Locale.getDefault().getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
				try {
					return new String(data, 1, length - 1, "Big5");
				}
				catch (UnsupportedEncodingException e) {}
			}
			else if (lang.equals(Locale.CHINESE.getLanguage())) {
				try {
					return new String(data, 1, length - 1, "GB2312");
				}
				catch (UnsupportedEncodingException e) {}
			}
			try {
				return new String(data, 1, length - 1, "ISO-8859-1");
			}
			catch (UnsupportedEncodingException e) {}
		}
		return "---";
	}


	/**
	 * maxOffset is the number of bytes the caller lets this read; each header and frame body is
	 * subtracted from it. End of stream gives three "---", while a read shorter than asked gives
	 * null.
	 */
	public static String[] readId3Tags(InputStream data, int maxOffset) {
		String song, artist, album;
		if (data == null) return null;
		if (10 > maxOffset) {
			return new String[] {"---", "---", "---"};
		}
		try {
			song = "---";
			artist = "---";
			album = "---";
			byte[] buf = new byte[10];
			int len = data.read(buf);
			if (len == -1) return new String[] {"---", "---", "---"};
			else if (len < 10) return null;
			maxOffset -= 10;
			if (new String(buf, 0, 3).equals("ID3")) {
				// The tag size comes from header bytes 6 to 9, syncsafe: 7 bits per byte.
				int tagSize = (buf[6] & 0x7F) << 21 | (buf[7] & 0x7F) << 14 | (buf[8] & 0x7F) << 7 | (buf[9] & 0x7F);
				// Counts bytes of the tag after its header; with size bytes 00 00 02 01 the tag is
				// 2*128 + 1 = 257 bytes.
				int currentOffset = 0;
				while (10 <= maxOffset) {
					buf = new byte[10];
					len = data.read(buf);
					if (len == -1) return new String[] {"---", "---", "---"};
					else if (len < 10) return null;
					maxOffset -= 10;
					String header = new String(buf, 0, 4);
					int frameLength = readBigEndianInt(buf, 4);
					// Counts each frame's 10-byte header plus its body; the scan stops once this
					// passes the tag size.
					currentOffset += frameLength + 10;
					if (currentOffset > tagSize)
						break;
					// A body larger than the remaining budget, or a negative size from a set top
					// bit, ends the scan with the values found so far.
					if (frameLength > maxOffset || frameLength < 0) {
						break;
					}
					if (header.equals("TIT2")) {
						byte[] frameData = new byte[frameLength];
						len = data.read(frameData);
						if (len == -1) return new String[] {"---", "---", "---"};
						else if (len < frameLength) return null;
						song = decodeText(frameData);
					}
					else if (header.equals("TPE1")) {
						byte[] frameData = new byte[frameLength];
						len = data.read(frameData);
						if (len == -1) return new String[] {"---", "---", "---"};
						else if (len < frameLength) return null;
						artist = decodeText(frameData);
					}
					else if (header.equals("TALB")) {
						byte[] frameData = new byte[frameLength];
						len = data.read(frameData);
						if (len == -1) return new String[] {"---", "---", "---"};
						else if (len < frameLength) return null;
						album = decodeText(frameData);
					}
					else {
						// skip may move fewer bytes than asked, so it repeats; after 1000 calls
						// the exception makes the method return null.
						long skipAcc = 0L;
						long skipTries = 0;
						do {
							skipAcc += data.skip(frameLength - skipAcc);
							if (++skipTries > 1000) throw new Exception("cannot skip " + "[" + frameLength + "] bytes properly");
						}
						while (skipAcc < frameLength);
					}
					maxOffset -= frameLength;
					// Album is optional: once title and artist are both found the scan stops even
					// if TALB comes later.
					if ((!song.equals("---") && !artist.equals("---")) || currentOffset >= tagSize) {
						break;
					}
				}
				if (song == null || song.length() == 0)
					song = "---";
				if (artist == null || artist.length() == 0)
					artist = "---";
				if (album == null || album.length() == 0)
					album = "---";
				return new String[] {song, artist, album};
			}
			return new String[] {"---", "---", "---"};
		}
		catch (Exception e) {}
		return null;
	}
}
