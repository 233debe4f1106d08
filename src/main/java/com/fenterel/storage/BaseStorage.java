/*
 * Key-value store where each key maps to a file in one directory. All public methods lock on the
 * instance, so two objects over the same directory don't coordinate. Every write goes through
 * write, which creates the directory, calls trimToLimit before a new file appears, and lets
 * FileUtils append or overwrite. keys() rebuilds the set from a directory listing on every call.
 * trimToLimit picks victims by file modification time.
 */
package com.fenterel.storage;

import com.fenterel.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Plain file storage: the path names a directory, and every key is one file in it, named by
 * getFilePrefix() and the key. put appends to the key's file, putRaw replaces it. With a positive
 * limit at most that many keys are kept; adding one more drops the least recently written.
 */
public class BaseStorage implements KeyValueStore {

    private final File dir;
    /**
     * Zero or negative means no limit.
     */
    private final int limit;

    public BaseStorage(String path, int limit) {
        if (path == null) {
            throw new IllegalArgumentException(BaseStorage.class.getSimpleName() + ":path can't be null");
        }
        this.dir = new File(path);
        this.limit = limit;
    }

    protected String getFilePrefix() {
        return "file_storage_";
    }

    /**
     * The key becomes part of the file name unchanged: key "token" maps to
     * <dir>/file_storage_token. Subclasses change only the prefix.
     */
    private File fileOf(String key) {
        return new File(dir, getFilePrefix() + key);
    }

    @Override
    public synchronized boolean contains(String key) {
        return key != null && fileOf(key).exists();
    }

    @Override
    public synchronized boolean put(String key, String value) {
        return write(key, value, true);
    }

    @Override
    public synchronized boolean putIfAbsent(String key, String value) {
        // Returns false both when the key exists and when the write fails. An existing value is
        // never touched.
        return !contains(key) && write(key, value, true);
    }

    @Override
    public synchronized boolean putRaw(String key, String value) {
        return write(key, value, false);
    }

    @Override
    public synchronized String get(String key) {
        return getRaw(key);
    }

    @Override
    public synchronized String getRaw(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        // A missing file means the key is absent. A read error also gives null.
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        if (key == null) {
            return false;
        }
        File file = fileOf(key);
        // Returns false for a missing key and when the delete fails.
        return file.exists() && file.delete();
    }

    @Override
    public synchronized Set<String> keys() {
        Set<String> keys = new HashSet<>();
        String prefix = getFilePrefix();
        // listFiles gives null when the directory doesn't exist yet, which yields an empty set.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Only regular files with this prefix count, so other files in the directory are
                // ignored.
                if (file.isFile() && name.startsWith(prefix)) {
                    keys.add(name.substring(prefix.length()));
                }
            }
        }
        return keys;
    }

    private boolean write(String key, String value, boolean append) {
        if (key == null || value == null) {
            return false;
        }
        // The directory is created on the first write. If creating it fails, the put returns
        // false.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = fileOf(key);
        // Only a new key can raise the count, so rewriting an existing key leaves other files
        // alone.
        if (!file.exists()) {
            trimToLimit();
        }
        try {
            FileUtils.writeFile(value, file, append);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes room for one new key by deleting the oldest files beyond the limit.
     */
    private void trimToLimit() {
        if (limit <= 0) {
            return;
        }
        Set<String> keys = keys();
        // Deletes until there is room for one more key. With limit 3 and 3 keys, one file goes,
        // leaving 2 before the new one is written.
        while (keys.size() >= limit) {
            File oldest = null;
            String oldestKey = null;
            // Linear scan for the smallest lastModified. Ties keep whichever key the HashSet
            // yields first.
            for (String k : keys) {
                File f = fileOf(k);
                if (oldest == null || f.lastModified() < oldest.lastModified()) {
                    oldest = f;
                    oldestKey = k;
                }
            }
            // If the delete fails, the method returns instead of retrying the same file, and the
            // caller writes the new file anyway.
            if (oldest == null || !oldest.delete()) {
                return;
            }
            // Removing the key from the local set keeps the count right without listing the
            // directory again.
            keys.remove(oldestKey);
        }
    }
}
