// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A statement run on the single database thread, in the order the statements were queued.
 */
public class AsyncQuery {

    /**
     * A daemon single-thread executor stands in for DBFlow's transaction queue, and no success or
     * error callbacks are offered.
     */
    private static final ExecutorService DATABASE_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow");
        thread.setDaemon(true);
        return thread;
    });

    private final Where<?> where;

    AsyncQuery(Where<?> where) {
        this.where = where;
    }

    /**
     * execute(): queues the statement.
     */
    public void b() {
        DATABASE_THREAD.execute(where::execute);
    }
}
