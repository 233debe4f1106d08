// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.structure.a;

import android.database.sqlite.SQLiteStatement;

/**
 * DatabaseStatement around a compiled SQLiteStatement. Bind indices start at 1.
 */
public class g {

    private final SQLiteStatement statement;

    g(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * bindLong
     */
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * bindDouble
     */
    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    /**
     * bindStringOrNull
     */
    public void b(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
