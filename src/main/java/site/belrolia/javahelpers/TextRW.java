package site.belrolia.javahelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Text reading helpers.
 */
public class TextRW {

    /** Reads the whole stream as text in the given charset; the stream is left open. */
    public static String readAllText(InputStream stream, Charset charset) throws IOException {
        return new String(stream.readAllBytes(), charset);
    }
}
