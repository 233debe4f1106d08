// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.structure.a;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * FlowCursor: reads a column by name, giving null or 0 when the column is missing or NULL.
 */
public class j extends CursorWrapper {

    public j(Cursor cursor) {
        super(cursor);
    }

    private int column(String name) {
        int index = getColumnIndex(name);
        return index >= 0 && !isNull(index) ? index : -1;
    }

    /**
     * getStringOrDefault
     */
    public String a(String columnName) {
        int index = column(columnName);
        return index < 0 ? null : getString(index);
    }

    /**
     * getIntOrDefault
     */
    public int b(String columnName) {
        int index = column(columnName);
        return index < 0 ? 0 : getInt(index);
    }

    /**
     * getFloatOrDefault
     */
    public float c(String columnName) {
        int index = column(columnName);
        return index < 0 ? 0f : getFloat(index);
    }

    /**
     * getLongOrDefault
     */
    public long d(String columnName) {
        int index = column(columnName);
        return index < 0 ? 0L : getLong(index);
    }
}
