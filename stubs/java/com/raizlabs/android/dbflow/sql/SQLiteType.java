// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql;

/**
 * SQLite column storage types.
 */
public enum SQLiteType {
    /**
     * DBFlow also defines INTEGER, REAL and BLOB.
     */
    TEXT
}
