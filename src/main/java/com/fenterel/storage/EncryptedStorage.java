/*
 * Encrypts each value with DES before handing it to BaseStorage and decrypts it on read, using a
 * cipher built from the given desKey.
 */
package com.fenterel.storage;

import android.text.TextUtils;

import com.fenterel.keys.cipher.DesCipher;

public class EncryptedStorage extends BaseStorage {

    private DesCipher cipher;

    public EncryptedStorage(String key, String desKey, int limit) throws Exception {
        super(key, limit);
        if (TextUtils.isEmpty(desKey)) {
            throw new IllegalArgumentException(EncryptedStorage.class.getSimpleName() + ":desKey can't be null");
        }
        cipher = new DesCipher(desKey);
    }

    @Override
    protected String getFilePrefix() {
        return "d_file_storage_";
    }

    @Override
    public boolean put(String key, String value) {
        boolean finish = false;
        try {
            if (contains(key)) {
                // Each put is encrypted on its own, and the newline before it lets get split the
                // stored text back into separately decryptable ciphertexts.
                finish = super.put(key, "\n" + cipher.encryptText(value));
            } else {
                finish = super.put(key, cipher.encryptText(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finish;
    }

    @Override
    public String get(String key) {
        String data = null;
        String encryptedVal = super.get(key);
        if (!TextUtils.isEmpty(encryptedVal)) {
            // A value made only of newlines splits into an empty array, which leaves data null.
            final String[] encryptedVals = encryptedVal.split("\n");
            if (encryptedVals.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String vals : encryptedVals) {
                    if(!vals.isEmpty()) {
                        try {
                            // Plaintexts are joined with no separator, so a piece that fails to
                            // decrypt is printed and dropped while the rest are still returned.
                            builder.append(cipher.decryptText(vals));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                data = builder.toString();
            }
        }
        return data;
    }
}
