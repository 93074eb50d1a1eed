/*
 * Produces a random nonce and an HMAC-SHA256 signature of it through HmacSigner, with the key
 * taken from Constants according to isStagingHost.
 */
package tid.sktelecom.ssolib.core;

import android.util.Base64;

import java.security.SecureRandom;

public class TokenGenerator {

    private boolean isStagingHost() {
        // The host comparison result is ignored; the production key is always chosen
        Constants.getHostUrl().equals(Constants.REAL_HOST);
        return false;
    }

    public String generateNonce() {
        SecureRandom sr = new SecureRandom();
        // 32 random bytes encode to 43 URL-safe characters with no padding or line breaks.
        byte[] bytes = new byte[32];
        sr.nextBytes(bytes);
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return encoded;
    }

    public String signWithKey(String nonce) {
        HmacSigner hmacSigner = new HmacSigner();
        String hashedValue = "";
        try {
            String key = isStagingHost() ? Constants.HMAC_SHA256_KEY_V1_DEV : Constants.HMAC_SHA256_KEY_V1;
            hashedValue = hmacSigner.sign(nonce, key);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        return hashedValue;
    }

}
