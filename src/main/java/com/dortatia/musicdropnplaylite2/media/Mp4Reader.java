/*
 * Reads title, artist and album from MP4 metadata by walking atoms down the path moov, udta, meta,
 * ilst. readMp4Tags finds moov either by hopping top-level atoms with readAtom or by a byte scan
 * in findMoovOffset, then descends with readAtom and collects up to three ilst items. Missing
 * values become "---"; failures give null.
 */
package com.dortatia.musicdropnplaylite2.media;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Mp4Reader {

	/**
	 * Slides a 4-byte window through the stream and returns how many bytes were read when it ends
	 * on "moov", so the stream sits just after that type. For a stream starting 00 00 00 10 m o o
	 * v the result is 8. Reading more than bytes, or over 20 end-of-stream reads in a row, gives
	 * -1.
	 */
	private static int findMoovOffset(InputStream data, int bytes) {
		byte[] val = new byte[] {0, 0, 0, 0};
		int len;
		int c = 0, noBytesAvailable = 0;
		if (bytes < val.length)
			return -1;
		try {
			while (true) {
				val[0] = val[1];
				val[1] = val[2];
				val[2] = val[3];
				len = data.read();
				val[3] = (byte) len;
				if (len == -1) {
					noBytesAvailable ++;
					if (noBytesAvailable > 20)
						return -1;
				}
				else {
					noBytesAvailable = 0;
				}
				c ++;
				if (val[0] == 'm' && val[1] == 'o' && val[2] == 'o' && val[3] == 'v') {
					return c;
				}
				if (c > bytes)
					return -1;
			}
		}
		catch (Exception e) {}
		return -1;
	}


	/**
	 * Reads atom headers at the stream position, skipping whole atoms whose type matches none of
	 * atoms; offs is the absolute position carried into the result. Outside ilst, a matched atom
	 * is returned just after its header so the caller reads its children, except mdat, whose body
	 * is skipped.
	 */
	private static Mp4Atom readAtom(InputStream data, String[] atoms, int offs, boolean inIlst) {
		try {
			byte[] buf;
			int len;
			boolean match = false;
			String strAtom;
			// the searched atom name that matched
			String atomName = null;
			Mp4Atom valAtom;
			int atomLen, atomOffs = offs;
			while (true) {
				buf = new byte[4];
				len = data.read(buf);
				if (len != 4) return null;
				int val = 0;
				for (int i = 0; i < len; i++) {
					int shift = (4 - 1 - i) * 8;
					val += (buf[i + 0] & 0x000000FF) << shift;
				}
				atomLen = val;
				atomOffs += 4;
				buf = new byte[4];
				len = data.read(buf);
				if (len != 4) return null;
				strAtom = new String(buf);
				atomOffs += 4;
				for (String node : atoms) {
					// The lower-cased suffix match lets a type such as "©ART" match "art". A shorter
					// name needs the © byte first, so "aART" (album artist) does not match "art".
					if (strAtom.toLowerCase().endsWith(node) && (node.length() == 4 || buf[0] == (byte) 0xA9)) {
						match = true;
						atomName = node;
						break;
					}
				}
				// skip may fall short, so it repeats up to 200 times; the scan gives up once the
				// position passes 50 MiB (52,428,800 bytes).
				if (!match) {
					long skipAcc = 0L;
					long skipTries = 0;
					do {
						len = atomLen - 4 - 4;
						long skip = data.skip(len - skipAcc);
						skipAcc += skip;
						atomOffs += skip;
						if (++skipTries > 200) throw new Exception("Could not skip bytes in the InputStream, not able to get the artist and song name");
					}
					while (skipAcc < len && atomOffs < 50*1024*1024);
					if (atomOffs >= 50*1024*1024) return null;
				}
				else break;
			}
			if (!inIlst) {
				if (atomName.equals("mdat")) {
					len = atomLen - 4 - 4;
					long skipAcc = 0L;
					long skipTries = 0;
					do {
						skipAcc += data.skip(len - skipAcc);
						if (++skipTries > 30000) throw new Exception("cannot skip mdat payload bytes properly in mdat count ["
								+ skipTries + "] skipped [" + skipAcc + "]");
					}
					while (skipAcc < len);
					atomOffs += skipAcc;
				}
				return new Mp4Atom(atomName, atomOffs);
			}
			// A data atom holds an 8-byte prefix before the text; a 24-byte atom leaves 24 - 8 - 8
			// = 8 bytes of text, decoded with the platform charset.
			if (atomName.equals("data")) {
				len = 8;
				long skipAcc = 0L;
				long skipTries = 0;
				do {
					skipAcc += data.skip(len - skipAcc);
					if (++skipTries > 10) throw new Exception("cannot skip 8 bytes properly in ILST");
				}
				while (skipAcc < len);
				atomOffs += skipAcc;
				len = atomLen - 4 - 4 - 8;
				if (len < 0) throw new Exception("cannot get data properly in ILST");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[Math.min(len, 8192)];
				int remaining = len;
				while (remaining > 0) {
					int n = data.read(chunk, 0, Math.min(remaining, chunk.length));
					if (n <= 0) throw new Exception("cannot get data properly in ILST");
					out.write(chunk, 0, n);
					remaining -= n;
				}
				return new Mp4Atom(atomName, atomOffs, new String(out.toByteArray()));
			}
			else {
				// Inside ilst a matched item such as ©nam wraps a data child; the item's name is
				// kept with the child's text and end offset.
				return (valAtom = readAtom(data, new String[] {"data"}, atomOffs, true)) != null ?
					new Mp4Atom(atomName, valAtom.offset, valAtom.value) : null;
			}
		}
		catch (Exception e) {}
		return null;
	}


	/**
	 * quicklook hops across top-level atoms by their sizes; otherwise findMoovOffset scans every
	 * byte. bytes limits that scan and the ilst loop.
	 */
	public static String[] readMp4Tags(InputStream data, int bytes, boolean quicklook) {
		if (data == null) return null;
		if (8 > bytes)
			return new String[] {"---", "---", "---"};
		try {
			Mp4Atom moov;
			int currentOffset = 0;
			{
				if (quicklook) {
					do {
						moov = readAtom(data, new String[] {"moov", "mdat"}, currentOffset, false);
						if (moov == null) return new String[] {"---", "---", "---"};
						assert moov.name != null;
						currentOffset = moov.offset;
						if (moov.name.equals("mdat")) continue;
						if (moov.name.equals("moov")) break;
					}
					while (true);
				}
				else {
					currentOffset = findMoovOffset(data, bytes);
					if (currentOffset == -1) return null;
				}
			}
			if ((moov = readAtom(data, new String[] {"udta"}, currentOffset, false)) == null)
				return new String[] {"---", "---", "---"};
			currentOffset = moov.offset;
			if ((moov = readAtom(data, new String[] {"meta"}, currentOffset, false)) == null)
				return new String[] {"---", "---", "---"};
			currentOffset = moov.offset;
			// meta carries 4 bytes of version and flags before its children.
			int len = 4;
			long skipAcc = 0L;
			long skipTries = 0;
			do {
				skipAcc += data.skip(len - skipAcc);
				if (++skipTries > 10) throw new Exception("cannot skip 4 bytes properly in META");
			}
			while (skipAcc < len);
			currentOffset += skipAcc;
			if ((moov = readAtom(data, new String[] {"ilst"}, currentOffset, false)) == null)
				return new String[] {"---", "---", "---"};
			currentOffset = moov.offset;
			String artist, song, album;
			String[] ids = new String[] {"art", "nam", "alb"};
			artist = song = album = "---";
			while (currentOffset < bytes && ids.length > 0) {
				moov = readAtom(data, ids, currentOffset, true);
				if (moov == null) break;
				currentOffset = moov.offset;
				if (moov.name.equals("art"))
					artist = moov.value;
				else if (moov.name.equals("nam"))
					song = moov.value;
				else if (moov.name.equals("alb"))
					album = moov.value;
				// The found name is dropped from ids, so the loop ends after all three items are
				// found; ret is one shorter since readAtom only returns a name taken from ids.
				String[] ret = new String[ids.length - 1];
				int j = 0;
				for (String str : ids) {
					if (!str.equals(moov.name))
						ret[j++] = str;
				}
				ids = ret;
			}
			if (song == null || song.length() == 0)
				song = "---";
			if (artist == null || artist.length() == 0)
				artist = "---";
			if (album == null || album.length() == 0)
				album = "---";
			return new String[] {song, artist, album};
		}
		catch (Exception e) {}
		return null;
	}
}
