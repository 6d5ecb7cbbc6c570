// Stands in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException (package-private):
// the input ended before the bytes asked for.
package imageheader;

import java.io.IOException;

public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
