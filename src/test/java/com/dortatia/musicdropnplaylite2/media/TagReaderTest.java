/*
 * Builds minimal ID3v2 and MP4 files in memory and checks that Id3Reader.readId3Tags and
 * Mp4Reader.readMp4Tags return {title, artist, album}. The ID3 frames are written in the order
 * album, title, artist, so the result order comes from each frame's id and not its position. A tag
 * with no album frame is expected to give "---".
 */
package com.dortatia.musicdropnplaylite2.media;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class TagReaderTest {
    /**
     * Title, artist, album: the order the readers return.
     */
    private static final String[] TAGS = {"Night Drive", "Stub Rockers", "Garage Tapes"};

    /**
     * A frame is its 4-byte id, a 4-byte body size, 2 zero flag bytes, then the body. The body
     * starts with a zero encoding byte. "Night Drive" gives a 12-byte body and a 22-byte frame.
     */
    private static byte[] id3Frame(String id, String text) {
        byte[] body = ("\0" + text).getBytes(StandardCharsets.ISO_8859_1);
        return ByteBuffer.allocate(10 + body.length).put(id.getBytes(StandardCharsets.ISO_8859_1))
                .putInt(body.length).putShort((short) 0).put(body).array();
    }

    /**
     * The 4-byte size counts the 8-byte header plus the children laid end to end. An 11-byte value
     * in ilstTag gives a 27-byte data atom inside a 35-byte tag atom.
     */
    private static byte[] atom(String type, byte[]... children) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] c : children) body.writeBytes(c);
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body.toByteArray()).array();
    }

    private static byte[] ilstTag(String type, String value) {
        return atom(type, atom("data", new byte[8], value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The ten-byte header holds the tag size in its final byte. The frames follow, then 2000 zero
     * bytes after the tag.
     */
    private static byte[] id3File(byte[]... frames) {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        for (byte[] f : frames) tag.writeBytes(f);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) tag.size()});
        file.writeBytes(tag.toByteArray());
        file.writeBytes(new byte[2000]);
        return file.toByteArray();
    }

    @Test
    public void id3ReaderReadsTitleArtistAlbum() {
        // The trailing 16 zero bytes act as padding after the last frame. The next test leaves
        // them out, so there the tag ends right at its last frame.
        byte[] file = id3File(id3Frame("TALB", TAGS[2]), id3Frame("TIT2", TAGS[0]), id3Frame("TPE1", TAGS[1]), new byte[16]);
        assertArrayEquals(TAGS, Id3Reader.readId3Tags(new ByteArrayInputStream(file), file.length));
    }

    @Test
    public void id3ReaderReadsLastFrameOfTagWithoutPadding() {
        byte[] file = id3File(id3Frame("TALB", TAGS[2]), id3Frame("TIT2", TAGS[0]), id3Frame("TPE1", TAGS[1]));
        assertArrayEquals(TAGS, Id3Reader.readId3Tags(new ByteArrayInputStream(file), file.length));
    }

    @Test
    public void id3ReaderReadsGb2312TextUnderSimplifiedChinese() throws Exception {
        String title = "\u591c\u95f4\u9a7e\u9a76";
        Locale saved = Locale.getDefault();
        // The default locale is changed for this test only, and the finally block restores it so
        // other tests are not affected.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            // The GB2312 bytes pass through ISO-8859-1 unchanged, so the frame carries them raw
            // behind a zero encoding byte. The reader must turn them back into the title.
            byte[] file = id3File(id3Frame("TIT2", new String(title.getBytes("GB2312"), StandardCharsets.ISO_8859_1)),
                    id3Frame("TPE1", TAGS[1]), new byte[16]);
            assertArrayEquals(new String[] {title, TAGS[1], "---"}, Id3Reader.readId3Tags(new ByteArrayInputStream(file), file.length));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void mp4ReaderReadsTitleArtistAlbumByWalkAndByScan() {
        byte[] meta = atom("meta", new byte[4], atom("hdlr", new byte[25]),
                atom("ilst", ilstTag("\u00a9nam", TAGS[0]), ilstTag("\u00a9ART", TAGS[1]), ilstTag("\u00a9alb", TAGS[2])));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(atom("ftyp", "M4A mp42".getBytes(StandardCharsets.ISO_8859_1)));
        file.writeBytes(atom("moov", atom("mvhd", new byte[100]), atom("udta", meta)));
        file.writeBytes(atom("mdat", new byte[2048]));
        byte[] bytes = file.toByteArray();
        // The same bytes are read once with true and once with false, and both calls must find the
        // same three tags.
        assertArrayEquals(TAGS, Mp4Reader.readMp4Tags(new ByteArrayInputStream(bytes), bytes.length, true));
        assertArrayEquals(TAGS, Mp4Reader.readMp4Tags(new ByteArrayInputStream(bytes), bytes.length, false));
    }
}
