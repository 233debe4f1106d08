// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

/**
 * ModelAdapter: the table class of one model. Subclasses give the SQL and the binding between
 * model fields and statements; insert, update and delete run through the saver from g().
 */
public abstract class e<T> {

    private final c definition;

    public e(c definition) {
        this.definition = definition;
    }

    public c getDatabaseDefinition() {
        return definition;
    }

    /** newInstance */
    public abstract T a();

    /** bindToUpdateStatement */
    public abstract void a(g statement, T model);

    /** bindToInsertValues, starting at offset + 1 */
    public abstract void a(g statement, T model, int offset);

    /** loadFromCursor */
    public abstract void a(j cursor, T model);

    /** updateAutoIncrement */
    public abstract void a(T model, Number id);

    /** bindToDeleteStatement */
    public abstract void b(g statement, T model);

    /** bindToStatement (insert including the id) */
    public abstract void d(g statement, T model);

    /** getAutoIncrementingId */
    public abstract Number e(T model);

    /** exists */
    public abstract boolean h(T model, i wrapper);

    /** getPrimaryConditionClause */
    public abstract n i(T model);

    /** getModelClass */
    public abstract Class<T> n();

    /** getTableName, quoted */
    public abstract String b();

    /** createSingleModelSaver */
    public abstract com.raizlabs.android.dbflow.sql.c.b<T> g();

    /** getCreationQuery */
    public abstract String h();

    /** getInsertStatementQuery (without the auto-increment id) */
    public abstract String i();

    /** getCompiledStatementQuery (with the id) */
    public abstract String j();

    /** getUpdateStatementQuery */
    public abstract String k();

    /** getDeleteStatementQuery */
    public abstract String l();

    private com.raizlabs.android.dbflow.sql.c.b<T> saver;

    private synchronized com.raizlabs.android.dbflow.sql.c.b<T> saver() {
        if (saver == null) {
            saver = g();
            saver.setModelAdapter(this);
        }
        return saver;
    }

    public long insert(T model) {
        return saver().insert(model, definition.getWritableDatabase());
    }

    public boolean update(T model) {
        return saver().update(model, definition.getWritableDatabase());
    }

    public boolean delete(T model) {
        return saver().delete(model, definition.getWritableDatabase());
    }
}
