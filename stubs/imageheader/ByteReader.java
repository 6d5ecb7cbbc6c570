// Stands in for Glide's DefaultImageHeaderParser.Reader (private): big-endian reads over a
// stream or a buffer while an image header is parsed.
package imageheader;

import java.io.IOException;

public interface ByteReader {
    /** Skips up to n bytes and returns how many were skipped. */
    long skipBytes(long n) throws IOException;

    int readUnsignedShort() throws IOException;

    short readUnsignedByte() throws IOException;
}
