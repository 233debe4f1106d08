// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.a.i;

/**
 * DatabaseDefinition: owns the SQLite file. Tables are created by their adapters when first used,
 * so the open helper itself has no schema.
 */
public class c {

    private final SQLiteOpenHelper helper;
    private i wrapper;

    c(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            // Both callbacks are empty, unlike DBFlow, whose helper creates each table in onCreate
            // and runs migrations on upgrade.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized i getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new i(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
