// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.e;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one database of the app and the table adapters. There is no annotation processing
 * here, so the adapter of a model class is found by name: the class {@code <Model>Table} or
 * {@code <Model>_Table} in the model's package, built with the database definition. Its table is
 * created (CREATE TABLE IF NOT EXISTS) the first time the adapter is used.
 */
public final class FlowManager {

    static final String DATABASE_NAME = "LocalDatabase.db";

    private static Context context;
    private static c database;
    private static final Map<Class<?>, e<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /**
     * init(Context): keeps the application context and opens the database lazily.
     */
    public static synchronized void a(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized c getDatabase() {
        if (context == null) {
            throw new IllegalStateException("FlowManager is not initialised: call FlowManager.a(Application) first");
        }
        if (database == null) {
            database = new c(context, DATABASE_NAME);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> e<T> getModelAdapter(Class<T> modelClass) {
        e<?> adapter = adapters.get(modelClass);
        if (adapter == null) {
            c definition = getDatabase();
            adapter = findAdapter(modelClass, definition);
            definition.getWritableDatabase().execSQL(adapter.h());
            adapters.put(modelClass, adapter);
        }
        return (e<T>) adapter;
    }

    private static e<?> findAdapter(Class<?> modelClass, c definition) {
        String[] names = {modelClass.getName() + "Table", modelClass.getName() + "_Table"};
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, true, modelClass.getClassLoader());
                if (e.class.isAssignableFrom(type)) {
                    Constructor<?> constructor = type.getDeclaredConstructor(c.class);
                    constructor.setAccessible(true);
                    return (e<?>) constructor.newInstance(definition);
                }
            } catch (ClassNotFoundException ignored) {
                // try the next naming convention
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot create the table adapter " + name, ex);
            }
        }
        // A model with no adapter class throws IllegalArgumentException here, where DBFlow throws
        // its InvalidDBConfiguration.
        throw new IllegalArgumentException("No table adapter found for " + modelClass.getName());
    }
}
