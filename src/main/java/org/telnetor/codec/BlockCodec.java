package org.telnetor.codec;

import java.util.Arrays;

/**
 * Abstract superclass for Base-N encoders and decoders.
 *
 * <p>This class handles the line-length chunking. Block encoders and decoders extend this class directly.
 */
public abstract class BlockCodec {

    /**
     * BitCodec state.
     */
    static class CodecState {
        /** Buffer for streaming. */
        byte[] buffer;
        /** Position where next character should be written in the buffer. */
        int pos;
        /** Position where next character should be read from the buffer. */
        int readPos;

        /** Whether the end of the input has been reached. */
        boolean eof;

        /** Number of characters written to the current line. */
        int currentLinePos;

        /** Position within the current block. */
        int modulus;

        /** Integer work area used while encoding or decoding. */
        int ibitWorkArea;

        /** Long work area used while encoding or decoding. */
        long lbitWorkArea;

        /**
         * String value.
         *
         * @return String value
         */
        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]",
                getClass().getSimpleName(), Arrays.toString(buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea),
                    Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos));
        }

    }

    /**
     * Byte used for padding.
     */
    protected final byte pad;

    @Deprecated
    protected final byte padDefault = '=';

    /** Number of bytes in each full block of unencoded data, e.g. 4 for Base-4B */
    private final int unencodedBlockSize;

    /** Number of bytes in each full block of encoded data */
    private final int encodedBlockSize;

    /** Chunksize for encoding. Not used when decoding. A value of zero or less implies no chunking. */
    protected final int lineLength;

    /** Size of chunk separator. Not used unless {@link #lineLength} > 0 */
    private final int lineSeparatorLength;

    /**
     * Constructs a codec.
     *
     * @param unencodedBlockSize the size of an unencoded block (e.g. Base-4B = 4)
     * @param encodedBlockSize the size of an encoded block (e.g. Base-4B = 5)
     * @param lineLength if &gt; 0, use chunking with a length lineLength
     * @param lineSeparatorLength the chunking uses params of length chunkSeparatorLength
     */
    protected BlockCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int lineSeparatorLength) {
        this(unencodedBlockSize, encodedBlockSize, lineLength, lineSeparatorLength, (byte) '=');
    }

    /**
     * Constructs a codec.
     *
     * @param unencodedBlockSize the size of an unencoded block (e.g. Base-4B = 4)
     * @param encodedBlockSize the size of an encoded block (e.g. Base-4B = 5)
     * @param lineLength if &gt; 0, use chunking with a length lineLength
     * @param lineSeparatorLength the chunking uses params of length chunkSeparatorLength
     * @param pad byte used as padding byte.
     */
    protected BlockCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int lineSeparatorLength, final byte pad) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        this.lineLength = useChunking ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
        this.pad = pad;
    }

    /**
     * Returns the number of buffered bytes available for reading.
     *
     * @return the number of bytes still available for reading.
     */
    int available(final CodecState context) {
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * Allocates the buffer with the {@link #getDefaultBufferSize() default buffer size}, or doubles it if it already exists.
     *
     * @param context the context to be used
     * @return the newly allocated buffer
     */
    private byte[] ensureBuffer(final CodecState context) {
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            final byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    /**
     * Encodes a full block.
     *
     * @param in The data to be encoded.
     * @param inPos the position within the source buffer.
     * @param length the length within the source buffer.
     * @param context the context of the current codec operation.
     */
    abstract void encodeBlock(byte[] in, int inPos, int length, CodecState context);

    /**
     * Determines whether the octet is in the Base-4B alphabet.
     *
     * @param octet value tested
     * @return {@code true} if the octet is in the Base-4B alphabet.
     */
    protected abstract boolean isInAlphabet(byte octet);

    /**
     * Returns a buffer with room for at least {@code minCapacity} more bytes, growing it if needed.
     *
     * @param minCapacity the minimum capacity
     * @param context the context to be used
     * @return the buffer
     */
    protected byte[] ensureCapacity(final int minCapacity, final CodecState context) {
        if (context.buffer == null || context.buffer.length < context.pos + minCapacity) {
            return ensureBuffer(context);
        }
        return context.buffer;
    }

    /**
     * Decodes a full block.
     *
     * @param in The data to be decoded.
     * @param inPos the position within the source buffer.
     * @param length the length within the source buffer.
     * @param context the context of the current codec operation.
     */
    abstract void decodeBlock(byte[] in, int inPos, int length, CodecState context);

    /**
     * Gets the default buffer size. Can be overridden.
     *
     * @return the default buffer size.
     */
    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Reads results from the codec into a byte array.
     *
     * @param b byte[] array to extract data into
     * @param bPos position in byte[] array to start extraction at.
     * @param bAvail amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @param context the context of the current Base4B object
     *
     * @return The number of bytes successfully extracted. If this is less than {@code bAvail}, then the codec has already exhausted the pending data.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, final CodecState context) {
        if (context.buffer != null) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                context.buffer = null; // all buffered data has been read
            }
            return len;
        }
        return context.eof ? -1 : 0;
    }

    /**
     * Decodes an array of Base-4B characters to an array of binary data. The characters must be in the Base-4B alphabet. This operation is not chunk-aware and does not strip non-alphabet
     * like \r\n regardless of the line length.
     *
     * @param input An array of Base-4B characters.
     *
     * @return An array containing binary data. Returns the same object as the input for {@code null} and empty input arrays.
     */
    public byte[] decode(final byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }
        final CodecState context = new CodecState();
        decodeBlock(input, 0, input.length, context);
        decodeBlock(input, 0, -1, context); // Notify decoder of EOF.

        final byte[] result = new byte[context.pos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Encodes binary data using the base4B algorithm, optionally chunked.
     *
     * @param input The binary data to encode.
     * @return Encoded data. Returns the same object as the input for {@code null} and empty input arrays.
     */
    public byte[] encode(final byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }
        final CodecState context = new CodecState();
        encodeBlock(input, 0, input.length, context);
        encodeBlock(input, 0, -1, context); // Notify encoder of EOF.
        final int resultLen = context.pos - context.readPos;
        final byte[] result = new byte[resultLen];
        readResults(result, 0, resultLen, context);
        return result;
    }

    /**
     * Returns an amount of space needed to encode the supplied array.
     *
     * @param pArray array which will be encoded
     * @return amount of space needed to encoded the supplied array. Returns a long since a max-len array will require &gt; Integer.MAX_VALUE
     */
    public long getEncodedLength(final byte[] pArray) {
        // Calculate non-chunked size - rounded up to Base-4B encoded blocks:
        long len = (pArray.length + unencodedBlockSize - 1) / unencodedBlockSize * (long) encodedBlockSize;
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += (len + lineLength - 1) / lineLength * lineSeparatorLength;
        }
        return len;
    }

    /**
     * Returns true if this object contains Base-4B character in the alphabet or pad.
     *
     * @param arrayOctet byte array to test
     * @return {@code true} if any byte is a valid character in the alphabet or pad; {@code false} otherwise
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element
                    || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
}
