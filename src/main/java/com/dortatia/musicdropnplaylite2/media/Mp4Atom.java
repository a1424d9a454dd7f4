package com.dortatia.musicdropnplaylite2.media;

/**
 * One MP4 atom read by Mp4Reader: its name, the stream offset reached after it, and its text value
 * when it is a tag atom.
 */
final class Mp4Atom {
	String name;
	int offset;
	String value;

	Mp4Atom(String name, int offset) {
		this.name = name;
		this.offset = offset;
	}

	Mp4Atom(String name, int offset, String value) {
		this.name = name;
		this.offset = offset;
		this.value = value;
	}
}
