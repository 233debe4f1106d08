/*
 * Lists signature types, each holding a fixed integer code returned by getSignType; for example,
 * RSA_SIGN gives 5.
 */
package com.fenterel.base.utils;

public class CipherUtils {

    public enum SignType {
        MD5(0),
        HMAC_MD5(1),
        RSA_SIGN(5);

        private int signType;

        SignType(int signType) {
            this.signType = signType;
        }

        public int getSignType() {
            return signType;
        }
    }

}
