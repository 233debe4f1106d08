// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A "column = value" comparison (a NULL value compares with IS NULL).
 */
public class Operator implements o {

    private final String columnName;
    private final Object value;

    public Operator(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append('`').append(columnName).append('`');
        // DBFlow inlines each value as an escaped literal; here it is bound as a ? argument.
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append("=?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
    }
}
