// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

/**
 * SQLite: entry point of the query builders.
 */
public final class p {

    private p() {
    }

    /**
     * select()
     */
    public static q b() {
        return new q();
    }
}
