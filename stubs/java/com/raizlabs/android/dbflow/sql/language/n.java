// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * OperatorGroup: operators joined with AND.
 */
public class n implements o {

    private final List<o> operators = new ArrayList<>();

    /**
     * clause(): a new, empty group.
     */
    public static n h() {
        return new n();
    }

    /**
     * and(operator)
     */
    public n a(o operator) {
        operators.add(operator);
        return this;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        if (operators.isEmpty()) {
            sql.append("1");
            return;
        }
        sql.append('(');
        for (int k = 0; k < operators.size(); k++) {
            if (k > 0) {
                sql.append(" AND ");
            }
            operators.get(k).appendTo(sql, args);
        }
        sql.append(')');
    }
}
