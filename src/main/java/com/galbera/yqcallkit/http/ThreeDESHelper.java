/*
 * Encrypts and decrypts text with DESede in ECB mode with PKCS5 padding. The ciphertext travels as
 * single-line Base64, and both directions build the key the same way from the UTF-8 bytes of a
 * text.
 */
package com.galbera.yqcallkit.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede, ECB, PKCS5 padding) of the platform's data, carried as Base64 text. The key is the
 * UTF-8 bytes of a text of at least 24 characters.
 */
public class ThreeDESHelper {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encodeStr(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        byte[] encoded = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP leaves out line breaks, and decodeStr must use the same flag.
        return Base64.encodeToString(encoded, Base64.NO_WRAP);
    }

    public static String decodeStr(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        // With the wrong key or altered data, doFinal usually fails the padding check and throws
        // to the caller.
        byte[] decoded = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decoded, StandardCharsets.UTF_8);
    }

    private static SecretKey secretKey(String key) throws Exception {
        // DESedeKeySpec uses only the first 24 bytes and throws InvalidKeyException when there are
        // fewer. Bytes count, not characters: 8 Chinese characters make 24 UTF-8 bytes, and a
        // 30-letter ASCII key loses its last 6.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }
}
