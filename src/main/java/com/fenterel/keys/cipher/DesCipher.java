/*
 * Encrypts and decrypts strings with one DES key, built in the constructor and kept for the
 * object's life. encryptText and decryptText convert between text and bytes and delegate to
 * encrypt and decrypt. Those two build a fresh Cipher on each call, so no Cipher object is shared
 * between calls.
 */
package com.fenterel.keys.cipher;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over text: the plain text is UTF-8, the cipher text Base64 without line
 * breaks, so it can be kept in preferences and line-based files.
 */
public class DesCipher {

    /**
     * PKCS5 padding makes the output a multiple of 8 bytes: 5 plain bytes give 8 cipher bytes, and
     * 8 plain bytes give 16.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecretKey secretKey;

    /**
     * The first 8 bytes of the key's UTF-8 form are the DES key; a shorter key is rejected.
     */
    public DesCipher(String key) throws Exception {
        if (key == null) {
            throw new IllegalArgumentException("DES key can't be null");
        }
        // Length is counted in UTF-8 bytes, so a key of a few non-ASCII characters can already
        // reach 8 bytes.
        DESKeySpec spec = new DESKeySpec(key.getBytes(UTF_8));
        secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }

    private byte[] encrypt(byte[] data) throws Exception {
        // A Cipher holds state between init and doFinal, so a new one per call keeps calls
        // independent.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    private byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public String encryptText(String text) throws Exception {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the Base64 on one line, and decryptText decodes with the same flag.
        return Base64.encodeToString(encrypt(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * An empty cipher text stands for an empty plain text.
     */
    public String decryptText(String text) throws Exception {
        if (text == null) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Malformed Base64 surfaces as IllegalArgumentException from decode, and a wrong key or
        // corrupted data usually as BadPaddingException from doFinal.
        return new String(decrypt(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
    }
}
