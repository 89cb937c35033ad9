/*
 * Asks a list of Glide ImageHeaderParsers, in order, for an image's type or EXIF orientation. The
 * data can come from a stream, a ByteBuffer or a rewindable file descriptor. Each public entry
 * point wraps its source in a TypeReader or OrientationReader so that every parser reads the data
 * from its start; firstType or firstOrientation then walks the list and stops at the first real
 * answer. Streams get this through mark and reset, descriptors through a rewind and a fresh stream
 * per parser, and the ByteBuffer is passed as it is. UNKNOWN and -1 mean no answer, and
 * IOExceptions propagate unchanged.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Utility interfaces and methods for using {@link ImageHeaderParser}s.
 */
public final class HeaderParserList {
    /**
     * Runs one parser's image-type lookup. firstType calls it once per parser and treats UNKNOWN
     * as no answer.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Runs one parser's orientation lookup. firstOrientation calls it once per parser and treats -1
     * as no answer.
     */
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the orientation for the image data read from the given stream.
     *
     * @param imageHeaderParsers A list of {@link ImageHeaderParser}s to use to parse the orientation data.
     * @param is The {@link InputStream} to read orientation data from.
     * @param byteArrayPool The pool to obtain byte arrays from.
     */
    public static int getOrientation(List<ImageHeaderParser> imageHeaderParsers, InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        // A null stream yields -1, the same value as when no parser finds an orientation.
        if (is == null) {
            return -1;
        }

        // Every parser must start reading from the same position. A stream without mark support is
        // therefore wrapped in a buffered one that has it.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The mark allows up to 5,242,880 bytes (5 MiB) to be read before reset. A parser that
        // reads further may leave the mark invalid, so the reset can fail.
        is.mark(5242880);

        // A final copy is needed because is may have been reassigned above, and the anonymous
        // reader can only capture effectively final locals.
        final InputStream markedStream = is;

        return firstOrientation(imageHeaderParsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    // The pool is passed on so the parser can borrow temporary byte arrays from
                    // it.
                    return parser.getOrientation(markedStream, byteArrayPool);
                } finally {
                    // Reset runs even when the parser throws. The stream is then back at the mark
                    // for the next parser and for the caller.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the orientation for the image data read from the given {@link ParcelFileDescriptorRewinder}.
     *
     * @param imageHeaderParsers A list of {@link ImageHeaderParser}s to use to parse the orientation data.
     * @param rewinder The {@link ParcelFileDescriptorRewinder} to read orientation data from.
     * @param byteArrayPool The pool to obtain byte arrays from.
     */
    public static int getOrientation(List<ImageHeaderParser> imageHeaderParsers,
            final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        // No mark is needed here, because the descriptor itself can be rewound for every parser.
        return firstOrientation(imageHeaderParsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                // Each parser gets its own stream on the freshly rewound descriptor. The stream is
                // closed and the descriptor rewound again before the next parser runs.
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    // Unlike the marked stream, this stream is used by only one parser and is then
                    // closed.
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            // A failure while closing is ignored, so it cannot replace the
                            // parser's result or exception.
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    // Rewinding afterwards leaves the descriptor at its start for the next parser
                    // and for later readers.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Asks the parsers in list order and returns the first result other than -1. An empty list or
     * no match gives -1. An exception stops the loop and reaches the caller.
     */
    public static int firstOrientation(List<ImageHeaderParser> orderedParsers, OrientationReader operation)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = orderedParsers.size(); i < size; i++) {
            ImageHeaderParser parser = orderedParsers.get(i);
            // Example: with parsers [A, B], if A gives -1 and B gives 6, the answer is 6. If A
            // gives 3, B is never asked.
            final int result = operation.getOrientation(parser);
            if (result != -1) {
                return result;
            }
        }

        // Reached when the list is empty or every parser gave -1.
        return -1;
    }

    /**
     * Returns the {@link ImageHeaderParser.ImageType} for the image data read from the given {@link InputStream}.
     *
     * @param imageHeaderParsers A list of {@link ImageHeaderParser}s to use to parse the image type data.
     * @param is The {@link InputStream} to read image type data from.
     * @param byteArrayPool The pool to obtain byte arrays from.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> imageHeaderParsers,
            InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream yields UNKNOWN, the same as when no parser recognises the data.
        if (is == null)
            return ImageHeaderParser.ImageType.UNKNOWN;

        // Same wrapping as getOrientation: a stream without mark support is buffered so it can be
        // reset between parsers.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Same 5 MiB read limit before reset as in getOrientation.
        is.mark(5242880);

        // A final copy for the anonymous reader, because is may have been reassigned.
        final InputStream markedStream = is;

        return firstType(imageHeaderParsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    // Type detection takes no pool argument, but the wrapping stream may still use
                    // one.
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the {@link ImageHeaderParser.ImageType} for the image data read from the given {@link ByteBuffer}.
     *
     * @param imageHeaderParsers A list of {@link ImageHeaderParser}s to use to parse the image type data.
     * @param buffer The {@link ByteBuffer} to read image type data from.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> imageHeaderParsers,
            final ByteBuffer buffer) throws IOException {
        // A null buffer returns UNKNOWN without calling any parser, even when the list is empty.
        if (buffer == null)
            return ImageHeaderParser.ImageType.UNKNOWN;

        // The same buffer object is handed to each parser in turn.
        return firstType(imageHeaderParsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                // Nothing here restores the buffer's position between parsers, so what the next
                // parser sees depends on how this parser handles that position.
                return parser.getType(buffer);
            }
        });
    }

    /**
     * Returns the {@link ImageHeaderParser.ImageType} for the image data read from the given {@link ParcelFileDescriptorRewinder}.
     *
     * @param imageHeaderParsers A list of {@link ImageHeaderParser}s to use to parse the image type data.
     * @param rewinder The {@link ParcelFileDescriptorRewinder} to read image type data from.
     * @param byteArrayPool The pool to obtain byte arrays from.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> imageHeaderParsers,
            final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
                    throws IOException {
        // Mirrors the descriptor form of getOrientation: a fresh buffered stream from the rewound
        // descriptor for each parser.
        return firstType(imageHeaderParsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    // Each stream serves only this parser and is closed in the finally block
                    // below.
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            // Any close failure is swallowed, so it cannot replace the parser's
                            // answer or its exception.
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    // Rewinding again leaves the descriptor at its start for the next parser and
                    // for whoever reads it afterwards.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Asks the parsers in list order and returns the first type other than UNKNOWN. An empty list
     * or no match gives UNKNOWN. An exception stops the loop and reaches the caller.
     */
    public static ImageHeaderParser.ImageType firstType(List<ImageHeaderParser> orderedParsers, TypeReader operation)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = orderedParsers.size(); i < size; i++) {
            ImageHeaderParser parser = orderedParsers.get(i);
            // Example: with parsers [A, B], if A gives UNKNOWN and B gives PNG, the answer is PNG;
            // B is not asked when A already answers JPEG.
            ImageHeaderParser.ImageType result = operation.getType(parser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }

        // Reached when the list is empty or no parser recognised the data.
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

}
