/*
 * Converts between byte arrays and text that uses '-' and '_' in place of '+' and '/' and omits
 * '='. The core conversion is delegated to a_2, and both methods return null if UTF-8 is
 * unsupported.
 */
package tid.sktelecom.ssolib.core;

import java.io.UnsupportedEncodingException;

import org.telnetor.codec.a_2;

public class Base64Url {
    static String encodeBase64Url(byte[] content) {
        try {
            String s = new String(a_2.a(content), "UTF-8");
            return s.replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=","");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static byte[] decodeBase64Url(String encodedContent) {
        try {
            String s = encodedContent.replaceAll("-", "\\+").replaceAll("_", "/");
            // Restores '=' to a multiple of four; a 22-character input has remainder 2, so two '='
            // are appended.
            if (s.length() % 4 != 0) {
                int n = s.length() % 4;
                int pad = 4 - n;
                for (int i = 0; i < pad; i++) {
                    s = s.concat("=");
                }
            }
            return a_2.b(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
