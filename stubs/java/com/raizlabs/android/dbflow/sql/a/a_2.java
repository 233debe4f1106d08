// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.a;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import java.util.ArrayList;
import java.util.List;

/**
 * AlterTableMigration: subclasses list the columns to add in c() (onPreMigrate) through
 * a(SQLiteType, String) (addColumn). The columns are kept in order as "ALTER TABLE ... ADD COLUMN"
 * statements.
 */
public class a_2<T> {

    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    /**
     * onPreMigrate: called before the statements are built.
     */
    public void c() {
    }

    /**
     * addColumn
     */
    public a_2<T> a(SQLiteType type, String columnName) {
        // The statement is only stored, unlike DBFlow's migrate step, which executes each
        // collected statement against the database.
        columnDefinitions.add("ALTER TABLE `" + table.getSimpleName() + "` ADD COLUMN `" + columnName + "` " + type.name());
        return this;
    }
}
