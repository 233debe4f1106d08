/*
 * Builds an EncryptedStorage and rejects an empty key; any constructor failure, including an empty
 * desKey, becomes an IllegalStateException that keeps only the message.
 */
package com.fenterel.storage;

import android.text.TextUtils;

public class StorageFactory {

    public static EncryptedStorage create(String key, String desKey, int totalLimit) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException(StorageFactory.class.getSimpleName() + ":context and key can't be null");
        }
        try {
            return new EncryptedStorage(key, desKey, totalLimit);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage());
        }
    }
}
