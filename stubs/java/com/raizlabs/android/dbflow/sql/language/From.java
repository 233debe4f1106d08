// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

/**
 * The FROM part of a SELECT or DELETE.
 */
public class From<T> {

    final Class<T> table;
    final boolean delete;

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    /**
     * where(conditions...)
     */
    public Where<T> a(o... conditions) {
        Where<T> where = new Where<>(this);
        for (o condition : conditions) {
            where.a(condition);
        }
        return where;
    }
}
