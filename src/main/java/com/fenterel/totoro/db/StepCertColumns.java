/*
 * Declares two column classes bound to StepCertModel; each one's c() passes SQLiteType.TEXT and
 * one column name, firstPic or localvalue, to a(...), matching the StepCertModel fields that
 * StepCertRepository copies into components.
 */
package com.fenterel.totoro.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.a.a_2;
import com.fenterel.totoro.db.table.StepCertModel;

public final class StepCertColumns {

    public static class FirstPicColumn extends a_2<StepCertModel> {

        public FirstPicColumn(Class<StepCertModel> table) {
            super(table);
        }

        @Override
        public void c() {
            a(SQLiteType.TEXT, "firstPic");
        }
    }

    public static class LocalValueColumn extends a_2<StepCertModel> {

        public LocalValueColumn(Class<StepCertModel> table) {
            super(table);
        }

        @Override
        public void c() {
            a(SQLiteType.TEXT, "localvalue");
        }
    }
}
