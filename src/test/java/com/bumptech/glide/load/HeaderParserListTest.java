/*
 * Checks HeaderParserList against Glide's real parsers, using small in-memory PNG and JPEG
 * headers. The sources covered are a stream without mark support, a marked stream, a ByteBuffer
 * and a temporary file's descriptor, plus null and empty-list cases. The parser list order makes
 * the second parser read only after the first one has read, so the type tests also check the reset
 * between parsers.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderParserListTest {
    /** PNG signature and an IHDR chunk of an opaque 1x1 RGB image. */
    static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, 0, 0, 0, 0);
    /** A JPEG whose EXIF segment holds orientation 6 (rotate 90). */
    static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9);

    /** The first parser never knows a type, so the second one must read from the start. */
    final List<ImageHeaderParser> parsers = Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());
    /**
     * For file descriptors: on the JVM, unlike Android, closing a parser's stream closes the
     * descriptor, so only one parser can read it.
     */
    final List<ImageHeaderParser> defaultOnly = Arrays.asList(new DefaultImageHeaderParser());
    /**
     * Supplies the byte arrays for the buffered streams that wrap the inputs.
     */
    final LruArrayPool pool = new LruArrayPool();

    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        // The narrowing cast wraps values above 127, so 0xFF becomes -1 and 0x89 becomes -119.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    static InputStream withoutMark(byte[] data) {
        // Reporting no mark support forces getType and getOrientation to wrap the stream in a
        // buffered one.
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    static ParcelFileDescriptorRewinder rewinder(byte[] data) throws Exception {
        // The file is deleted when the JVM exits; its descriptor is opened read-only and is never
        // closed here.
        File file = File.createTempFile("header", ".img");
        file.deleteOnExit();
        Files.write(file.toPath(), data);
        return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    @Test
    public void typeFromStreamBufferAndDescriptor() throws Exception {
        // The first parser answers UNKNOWN, the stream is reset, and DefaultImageHeaderParser then
        // reads the PNG header from the start.
        assertEquals(ImageType.PNG, HeaderParserList.getType(parsers, withoutMark(PNG), pool));
        assertEquals(ImageType.PNG, HeaderParserList.getType(parsers, ByteBuffer.wrap(PNG)));
        assertEquals(ImageType.PNG, HeaderParserList.getType(defaultOnly, rewinder(PNG), pool));
        // ByteArrayInputStream supports mark, so this call uses the stream as it is, without
        // wrapping it.
        assertEquals(ImageType.JPEG, HeaderParserList.getType(parsers, new ByteArrayInputStream(JPEG), pool));
    }

    @Test
    public void orientationFromStreamAndDescriptor() throws Exception {
        // Orientation 6 comes from the EXIF segment; the descriptor form on the next line must
        // give the same value.
        assertEquals(6, HeaderParserList.getOrientation(defaultOnly, withoutMark(JPEG), pool));
        assertEquals(6, HeaderParserList.getOrientation(defaultOnly, rewinder(JPEG), pool));
        // A PNG has no EXIF orientation, so the only parser gives -1.
        assertEquals(-1, HeaderParserList.getOrientation(defaultOnly, withoutMark(PNG), pool));
    }

    @Test
    public void nullInputOrNoParserGivesNoAnswer() throws Exception {
        // The casts pick an overload; a null source gives no answer without any parser being
        // asked.
        assertEquals(ImageType.UNKNOWN, HeaderParserList.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageType.UNKNOWN, HeaderParserList.getType(parsers, null));
        assertEquals(-1, HeaderParserList.getOrientation(parsers, (InputStream) null, pool));
        // With an empty parser list, firstType's loop never runs and UNKNOWN is returned.
        assertEquals(ImageType.UNKNOWN, HeaderParserList.getType(Arrays.<ImageHeaderParser>asList(), withoutMark(PNG), pool));
    }
}
