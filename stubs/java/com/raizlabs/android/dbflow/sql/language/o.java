// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * SQLOperator: one part of a WHERE clause. It appends its SQL with "?" placeholders and adds the
 * matching arguments in order.
 */
public interface o {

    /**
     * DBFlow's version inlines values and takes no argument list.
     */
    void appendTo(StringBuilder sql, List<String> args);
}
