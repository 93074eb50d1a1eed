/*
 * Encrypts and decrypts UTF-8 strings with AES under one key held per instance, passing ciphertext
 * and keys around as text made by Base64Url. The key comes from JNIModule for a context and index,
 * or from a caller-supplied encoded string. When that string is null or empty, a new key is
 * generated instead. Each encrypt or decrypt call builds its own Cipher through createCipher, so
 * calls share only the key bytes.
 */
package tid.sktelecom.ssolib.core;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import tid.sktelecom.ssolib.JNIModule;

public class AesCipher {
    private final String transformation = "AES/ECB/PKCS7Padding";
    private byte[] key;
    private String encodedKey;

    /**
     * If getUidName or getEncKey throws, the warning is logged and key and encodedKey stay null. A
     * later encrypt or decrypt of non-empty text then fails in createCipher and surfaces as the
     * generic exception.
     */
    public AesCipher(Context context, int index) {
        try {
            String mes = SsoUtils.getUidName(context, index);
            key = JNIModule.getEncKey(mes);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        if (key != null) {
            encodedKey = Base64Url.encodeBase64Url(key);
        }
    }

    public AesCipher(String key) throws NoSuchAlgorithmException {
        if (key == null || "".equals(key)) {
            // Reassigns the parameter, so encodedKey and the decoded key bytes below both come
            // from the generated 256-bit (32-byte) key.
            key = generateKey();
        }
        encodedKey = key;
        this.key = Base64Url.decodeBase64Url(key);
    }

    private Cipher createCipher(int opmode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
        cipher.init(opmode, keySpec);
        return cipher;
    }

    private String generateKey() throws NoSuchAlgorithmException {
        final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        return Base64Url.encodeBase64Url(keyGenerator.generateKey().getEncoded());
    }

    public String getEncodedKey() {
        return encodedKey;
    }

    public String encrypt(String plaintext) throws Exception {
        // Null and empty input are returned unchanged, so encrypt("") yields "" without touching
        // the key.
        if (plaintext != null && !"".equals(plaintext)) {
            try {
                byte[] bytes = createCipher(Cipher.ENCRYPT_MODE).doFinal(plaintext.getBytes("UTF-8"));
                return Base64Url.encodeBase64Url(bytes);
            } catch (Exception e) {
                Logger.error(e.getMessage());
                // The original cause is only logged; callers see a plain Exception with a fixed
                // message and no chained cause.
                throw new Exception("encrypt exception");
            }
        }
        return plaintext;
    }

    public String decrypt(String ciphertext) throws Exception {
        if (ciphertext != null && !"".equals(ciphertext)) {
            try {
                byte[] bytes = createCipher(Cipher.DECRYPT_MODE).doFinal(Base64Url.decodeBase64Url(ciphertext));
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                Logger.error(e.getMessage());
                throw new Exception("decrypt exception");
            }
        }
        return ciphertext;
    }

}
