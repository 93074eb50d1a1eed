/*
 * Computes an HMAC-SHA256 over a string with a string key, both taken as UTF-8 bytes. The 32-byte
 * result is returned in Base64Url text form.
 */
package tid.sktelecom.ssolib.core;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    private byte[] hmacSha256(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String algorithm = "HmacSHA256";
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(secretKey);
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    /**
     * The nonce is the MAC input and key is the secret; a null for either throws
     * NullPointerException from getBytes before any MAC work.
     */
    public String sign(String nonce, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] hmacSha256 = hmacSha256(nonce, key);
        return Base64Url.encodeBase64Url(hmacSha256);
    }
}
