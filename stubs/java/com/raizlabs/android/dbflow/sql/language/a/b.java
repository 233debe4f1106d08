// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Property: a typed column, used to build WHERE conditions.
 */
public class b<T> implements a_2 {

    private final String columnName;

    /**
     * The column of the given table; conditions run against the table of the query they are used
     * in.
     */
    public b(Class<?> table, String columnName) {
        // The table argument is not kept; DBFlow's Property stores it and returns it from
        // getTable.
        this.columnName = columnName;
    }

    /**
     * eq(value)
     */
    public Operator a(T value) {
        return new Operator(columnName, value);
    }

    /**
     * is(value): the same comparison as eq.
     */
    public Operator b(T value) {
        return new Operator(columnName, value);
    }
}
