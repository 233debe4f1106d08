// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT or DELETE with its WHERE conditions (joined with AND), run against the model's table.
 */
public class Where<T> {

    private final From<T> from;
    private final n group = n.h();

    Where(From<T> from) {
        this.from = from;
    }

    /**
     * and(condition)
     */
    public Where<T> a(o condition) {
        group.a(condition);
        return this;
    }

    private String sql(e<T> adapter, String head, List<String> args) {
        StringBuilder sql = new StringBuilder(head).append(adapter.b()).append(" WHERE ");
        group.appendTo(sql, args);
        return sql.toString();
    }

    private List<T> select(i wrapper, e<T> adapter, int limit) {
        List<String> args = new ArrayList<>();
        String query = sql(adapter, "SELECT * FROM ", args) + (limit > 0 ? " LIMIT " + limit : "");
        List<T> result = new ArrayList<>();
        Cursor cursor = wrapper.rawQuery(query, args.toArray(new String[0]));
        j flowCursor = new j(cursor);
        try {
            while (flowCursor.moveToNext()) {
                T model = adapter.a();
                adapter.a(flowCursor, model);
                result.add(model);
            }
        } finally {
            flowCursor.close();
        }
        return result;
    }

    /**
     * hasData: true when at least one row matches.
     */
    public boolean c(i wrapper) {
        e<T> adapter = FlowManager.getModelAdapter(from.table);
        List<String> args = new ArrayList<>();
        Cursor cursor = wrapper.rawQuery(sql(adapter, "SELECT 1 FROM ", args) + " LIMIT 1", args.toArray(new String[0]));
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * queryList: every matching row, in table order (empty when none match).
     */
    public List<T> d() {
        e<T> adapter = FlowManager.getModelAdapter(from.table);
        return select(adapter.getDatabaseDefinition().getWritableDatabase(), adapter, 0);
    }

    /**
     * querySingle: the first matching row, or null.
     */
    public T e() {
        e<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> result = select(adapter.getDatabaseDefinition().getWritableDatabase(), adapter, 1);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * async(): the statement, to be run on the database thread.
     */
    public AsyncQuery f() {
        return new AsyncQuery(this);
    }

    /**
     * Runs the statement: a DELETE removes the matching rows and returns their count, a SELECT
     * returns the number of matching rows.
     */
    long execute() {
        e<T> adapter = FlowManager.getModelAdapter(from.table);
        i wrapper = adapter.getDatabaseDefinition().getWritableDatabase();
        if (!from.delete) {
            return select(wrapper, adapter, 0).size();
        }
        List<String> args = new ArrayList<>();
        g statement = wrapper.compileStatement(sql(adapter, "DELETE FROM ", args));
        try {
            for (int k = 0; k < args.size(); k++) {
                statement.b(k + 1, args.get(k));
            }
            // Unlike DBFlow, which notifies table-change listeners after a delete, this returns
            // the count without any notification.
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
