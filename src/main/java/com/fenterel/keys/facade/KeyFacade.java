/*
 * Returns decrypted secret strings through static getters: each getter passes a stored value to
 * decryptKey, which decrypts it with one DesCipher built on first use and shared by every getter.
 * The cipher's DES key comes from SdsJniKeys, so SdsJniKeys.init2 must run before the first getter
 * or initKeys, or the missing context surfaces as an IllegalStateException. Build and decryption
 * failures are printed and rethrown as IllegalStateException.
 */
package com.fenterel.keys.facade;

import com.fenterel.keys.cipher.DesCipher;
import com.fenterel.keys.jni.SdsJniKeys;

/**
 * description key门面类
 */
public class KeyFacade {

    /**
     * Built once by getCipher and reused for every decryption; it stays null after a failed build,
     * so the next call tries again.
     */
    private static DesCipher cipher;

    /**
     * Read on each getSecretKey07 call; setAlternate changes which branch that getter decrypts
     * from then on.
     */
    private static boolean alternate = false;

    public static void setAlternate(boolean alternate) {
        KeyFacade.alternate = alternate;
    }

    public static String getSecretKey01() {
        return decryptKey("");
    }

    public static String getSecretKey02() {
        return decryptKey("");
    }

    public static String getSecretKey03() {
        return decryptKey("");
    }

    public static String getSecretKey04() {
        return decryptKey("");
    }

    public static String getSecretKey05() {
        return decryptKey("");
    }

    public static String getSecretKey06() {
        return decryptKey("");
    }

    public static String getSecretKey07() {
        return alternate ? decryptKey("") : decryptKey("");
    }

    public static String getSecretKey08() {
        return decryptKey("");
    }

    public static String getSecretKey09() {
        return decryptKey("");
    }

    public static String getSecretKey10() {
        return decryptKey("");
    }

    public static String getSecretKey11() {
        return decryptKey("");
    }

    public static String getSecretKey12() {
        return decryptKey("");
    }

    public static String getSecretKey13() {
        return decryptKey("");
    }

    public static String getSecretKey14() {
        return decryptKey("");
    }

    public static String getSecretKey15() {
        return decryptKey("");
    }

    public static String getSecretKey16() {
        return decryptKey("");
    }

    public static String getSecretKey17() {
        return decryptKey("");
    }

    public static String getSecretKey18() {
        return decryptKey("");
    }

    public static String getSecretKey19() {
        return decryptKey("");
    }

    public static String getSecretKey20() {
        return decryptKey("");
    }

    public static String getSecretKey21() {
        return decryptKey("");
    }

    public static String getSecretKey22() {
        return decryptKey("");
    }

    public static String getSecretKey23() {
        return decryptKey("");
    }

    public static String getSecretKey24() {
        return decryptKey("");
    }

    /**
     * Loads the keys before the first getSecretKey call: builds the cipher from the native DES key,
     * so a missing key fails here rather than in a later getter. The source (the API base address)
     * is not needed for that.
     */
    public static synchronized void initKeys(String source) {
        getCipher();
    }

    /**
     * The QQ (Tencent open platform) app id, the same key the other QQ share calls pass.
     */
    public static String getQqAppId() {
        return getSecretKey22();
    }

    /**
     * Synchronized so that concurrent first calls build only one DesCipher.
     */
    public synchronized static DesCipher getCipher() {
        if (cipher == null) {
            try {
                // getDesKey throws IllegalStateException when SdsJniKeys.init2 has not run; the
                // catch below wraps it in a second IllegalStateException.
                cipher = new DesCipher(SdsJniKeys.getDesKey());
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
        return cipher;
    }

    /**
     * Every getter funnels through here, so the first decryption also triggers cipher creation,
     * and DesCipher errors reach callers unchecked instead of as checked exceptions.
     */
    private static String decryptKey(String encryptKey) {
        try {
            return getCipher().decryptText(encryptKey);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

}
