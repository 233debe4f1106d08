// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.c;

import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.e;

/**
 * ModelSaver: runs the adapter's insert, update and delete statements for one model.
 */
public class b<T> {

    private e<T> adapter;

    public void setModelAdapter(e<T> adapter) {
        this.adapter = adapter;
    }

    protected e<T> getModelAdapter() {
        return adapter;
    }

    /**
     * Inserts with the statement that includes the id. Returns the new row id, or -1.
     */
    public long insert(T model, i wrapper) {
        g statement = wrapper.compileStatement(adapter.j());
        try {
            adapter.d(statement, model);
            // DBFlow saves foreign-key models first and notifies listeners after each insert,
            // update or delete; this saver does neither.
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.a(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model, i wrapper) {
        g statement = wrapper.compileStatement(adapter.k());
        try {
            adapter.a(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes by primary key; on success the model's id is reset to 0.
     */
    public boolean delete(T model, i wrapper) {
        g statement = wrapper.compileStatement(adapter.l());
        try {
            adapter.b(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted) {
                adapter.a(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
