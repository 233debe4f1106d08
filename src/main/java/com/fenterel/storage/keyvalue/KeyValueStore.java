/*
 * Persists string pairs in one text file, one "key:value" line per entry, with lines split on
 * "\n". Every call rereads the whole file. getValue scans for the first matching line, removeValue
 * rewrites the file without that key's lines, and putValue removes an existing key before adding
 * the new line. All three methods lock on the store instance, so the getValue and removeValue
 * calls made inside putValue reenter the same lock.
 */
package com.fenterel.storage.keyvalue;

import android.text.TextUtils;

import com.fenterel.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 *
 * 一个简单的key value storage
 */
public class KeyValueStore {

    /**
     * Backing file; it is created on the first successful putValue and may be absent before that.
     */
    File file;
    public KeyValueStore(String filePath) {
        this(new File(filePath));
    }

    public KeyValueStore(File file) {
        this.file = file;
    }

    synchronized public String getValue(String key) {
        // An empty key or a missing file both count as absent, and null is returned without
        // reading the disk.
        if(TextUtils.isEmpty(key) || !this.file.exists())
            return null;
        try {
            String content = FileUtils.readFile(this.file);
            // Example: content "a:1\nb:2" with key "b" gives lines "a:1" and "b:2". The second
            // parses to ("b","2"), so "2" is returned. Lines without a colon parse to null and are
            // skipped.
            String[] keyValuePair = content.split("\n");
            if(keyValuePair.length > 0) {
                for (String st : keyValuePair) {
                    Entry entry = Entry.parse(st);
                    if(entry == null || TextUtils.isEmpty(entry.key))
                        continue;
                    if(entry.key.equals(key)) {
                        return entry.value;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    synchronized public boolean putValue(String key, String value) {
        // A null value is rejected, but an empty value is stored as "key:".
        if(TextUtils.isEmpty(key) || value == null)
            return false;
        if(!this.file.exists()) {
            try {
                if(!this.file.createNewFile())
                    return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        boolean ok = true;
        // An existing key is removed first so the file keeps one line per key. If that removal
        // fails, nothing is written.
        if(getValue(key) != null) {
            ok = removeValue(key);
        }
        if(ok) {
            try {
                // The leading newline is added only when the file already holds bytes, so a fresh
                // file starts directly with "key:value".
                FileUtils.writeFile((this.file.length() <= 0 ? "" : "\n") + new Entry(key, value).toString(), this.file, true);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    synchronized public boolean removeValue(String key) {
        if(!this.file.exists())
            return false;
        try {
            String content = FileUtils.readFile(this.file);
            // Unlike the other methods, an empty key is not rejected here, but entries with empty
            // keys are skipped anyway.
            String[] keyValuePair = content.split("\n");
            if(keyValuePair.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String st : keyValuePair) {
                    Entry entry = Entry.parse(st);
                    if(entry == null || TextUtils.isEmpty(entry.key))
                        continue;
                    // Example: removing "b" from "a:1\nb:2\nc:3" builds "a:1\n" and then "c:3",
                    // giving "a:1\nc:3". No newline follows the entry taken from the last line.
                    if(!entry.key.equals(key)) {
                        builder.append(entry.toString());
                        if(!st.equals(keyValuePair[keyValuePair.length - 1]))
                            builder.append("\n");
                    }
                }
                // The file is deleted before the rebuilt text is written. If deletion fails, the
                // method returns false and nothing is written. A key that is not present still
                // causes a rewrite.
                boolean ok = this.file.delete();
                if (ok) {
                    FileUtils.writeFile(builder.toString(), this.file, false);
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class Entry {
        private String key;
        private String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return new StringBuilder().append(this.key).append(":").append(this.value).toString();
        }

        public static Entry parse(String entrySt) {
            if(!TextUtils.isEmpty(entrySt)) {
                // Splitting on the first colon only, so with "a:b:c" the value read back is "b:c".
                String[] entryParts = entrySt.split(":", 2);
                if(entryParts.length >= 2) {
                    Entry entry = new Entry(entryParts[0], entryParts[1]);
                    return entry;
                }
            }
            return null;
        }
    }
}
