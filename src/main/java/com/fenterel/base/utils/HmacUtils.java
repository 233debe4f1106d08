/*
 * Computes an HMAC of a string and returns it as lowercase hex. Both the data and the secret are
 * encoded as UTF-8, and the enum constant names double as the JCA algorithm names passed to Mac
 * and SecretKeySpec.
 */
package com.fenterel.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    public enum Algorithm {
        HmacMD5, HmacSHA1, HmacSHA256
    }

    public static String encodeHmac(String data, String secret, Algorithm algorithm) {
        return computeHmac(data, secret, algorithm.toString());
    }

    private static String computeHmac(String data, String secret, String algorithm) {
        String digest = null;
        try {
            SecretKeySpec key = new SecretKeySpec((secret.getBytes("utf-8")), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(key);
            byte[] bytes = mac.doFinal(data.getBytes("utf-8"));
            StringBuilder hash = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF maps a negative byte into 0 to 255, and a single hex digit
                // gets a leading zero: byte 0x0A becomes 0a, and byte -1 becomes ff.
                String hex = Integer.toHexString(0xFF & aByte);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            digest = hash.toString();
        } catch (UnsupportedEncodingException e) {
            if (LogUtils.isDebug()) e.printStackTrace();
        } catch (InvalidKeyException e) {
            if (LogUtils.isDebug()) e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            if (LogUtils.isDebug()) e.printStackTrace();
        }
        // Stays null when the encoding, key or algorithm is rejected. A null data or secret throws
        // NullPointerException instead, since that is not caught.
        return digest;
    }
}
