package org.telnetor.codec;

import java.util.Base64;

/**
 * Base64 (RFC 4648, padded) for Base64Url: keys and signatures as text.
 */
public class a_2 {
    public static byte[] a(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] b(byte[] data) {
        return Base64.getDecoder().decode(data);
    }
}
