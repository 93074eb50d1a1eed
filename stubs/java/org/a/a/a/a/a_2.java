// Stand-in for an obfuscated library's byte transform that the SSO library's app key goes
// through (the library is not available). It decodes nothing: the bytes pass through unchanged.
package org.a.a.a.a;

public class a_2 {
    public static byte[] a(byte[] input) {
        return input.clone();
    }
}
