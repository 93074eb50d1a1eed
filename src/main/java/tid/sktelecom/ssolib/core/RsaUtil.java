package tid.sktelecom.ssolib.core;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for the server's public key. The key arrives from keys.do as kid, n and e; n and e
 * are the unsigned big-endian modulus and exponent in URL-safe Base64 without padding (the JWK
 * form). Encrypted text and other binary values are returned in standard Base64 without line
 * breaks.
 */
public class RsaUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey createPublicKey(String modulus, String exponent) throws Exception {
        BigInteger n = new BigInteger(1, Base64.decode(modulus, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        BigInteger e = new BigInteger(1, Base64.decode(exponent, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e));
    }

    /**
     * Encrypts the UTF-8 bytes of plaintext with the given public key.
     */
    public static String encrypt(String plaintext, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return encodeBase64(cipher.doFinal(plaintext.getBytes("UTF-8")));
    }

    /**
     * A null input gives null.
     */
    public static String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Rebuilds the key from its modulus and public exponent, so keys from any provider compare
     * the same way.
     */
    public static RSAPublicKey normalizeKey(RSAPublicKey key) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent());
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * Upper case hex of the bytes, two digits per byte.
     */
    public static String modulusToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return hex.toString();
    }
}
