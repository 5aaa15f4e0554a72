/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * stops at the first one that gives an answer other than unknown. All parsers share one input, so
 * its position is restored after every parser. The stream variants mark the stream once and reset
 * to that mark, and the buffer variant rewinds. A parser's exception still reaches the caller, but
 * only after the reset or rewind has run.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Helpers that ask each header parser in turn and return the first definite answer; later parsers
 * are never consulted once one succeeds.
 */
public final class ImageHeaderParserHelpers {

    /**
     * Returns the first orientation other than -1, or -1 when the stream is null, the list is
     * empty or no parser knows.
     */
    public static int getOrientation(ArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
        // A null stream returns before the parser list is touched, so the list is never read in
        // that case.
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        // Each parser needs mark/reset to start again from the same byte, so a stream without mark
        // support is wrapped in a pooled buffered stream.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }

        // The mark holds 5 * 1024 * 1024 = 5,242,880 bytes; a parser reading further than that
        // makes the reset fail.
        is.mark(5 * 1024 * 1024);
        // The size is read once and the list is walked by index in order; with zero parsers the
        // loop is skipped and the unknown value falls through to the end.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // Preset to unknown so the variable has a value if the parser throws; the exception
            // then leaves after the reset, and the check below is never reached.
            int orientation = ImageHeaderParser.UNKNOWN_ORIENTATION;
            try {
                orientation = parser.getOrientation(is, arrayPool);
            } finally {
                // The reset sits in finally, so the stream is back at the mark whether the parser
                // returns or throws.
                is.reset();
            }
            // Any value other than the unknown marker ends the search, so an earlier parser wins
            // over later ones that might disagree.
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Same walk as the orientation lookup, but for image type; UNKNOWN stands for both a null
     * stream and no match.
     */
    public static ImageHeaderParser.ImageType getType(ArrayPool byteArrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Same wrapping as for orientation: without mark support the reset after each parser would
        // fail, so the stream gets a pooled buffered wrapper.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5 * 1024 * 1024);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
            try {
                // Unlike the orientation call, this parser call takes no array pool; here the pool
                // only backs the wrapping stream.
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Buffer variant: no mark or wrapping is needed, because the rewind after each parser puts the
     * buffer back at its start for the next one.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
                try {
                    type = parser.getType(buffer);
                } finally {
                    // Rewinding after every parser, even one that throws, lets the next parser
                    // read the buffer from the start.
                    ByteBufferUtil.rewind(buffer);
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;

        }
    }


}
