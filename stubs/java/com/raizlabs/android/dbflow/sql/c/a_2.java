// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.c;

import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.e;

/**
 * AutoIncrementModelSaver: a model whose id is unset (null or 0) is inserted without the id
 * column, so SQLite assigns it; the new id is written back into the model.
 */
public class a_2<T> extends b<T> {

    @Override
    public long insert(T model, i wrapper) {
        e<T> adapter = getModelAdapter();
        Number id = adapter.e(model);
        if (id != null && id.longValue() > 0) {
            return super.insert(model, wrapper);
        }
        g statement = wrapper.compileStatement(adapter.i());
        try {
            adapter.a(statement, model, 0);
            // Unlike DBFlow, no foreign-key models are saved first and no change notification is
            // sent after the insert.
            long newId = statement.executeInsert();
            if (newId > -1) {
                adapter.a(model, newId);
            }
            return newId;
        } finally {
            statement.close();
        }
    }
}
