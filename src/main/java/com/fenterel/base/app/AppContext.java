/*
 * Static holder of one application-wide context. Setting it keeps the application context of
 * whatever is passed in, and all four getters read the same volatile field.
 */
package com.fenterel.base.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. It is set once at
 * start (init from the Application, or setAppContext from a service or plugin process) and read
 * through the getters, which return null until then.
 */
public class AppContext {

    /**
     * Volatile, so a context set on one thread is seen by the getters on any other thread.
     */
    private static volatile Context context;

    public static void init(Application application) {
        setAppContext(application);
    }

    public static void setAppContext(Context ctx) {
        if (ctx == null) {
            // Passing null clears the stored context, and the getters return null again.
            context = null;
            return;
        }
        // The application context is kept so that a short-lived context is never retained.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * get, getContext, getInstance and getAppContext all return this same field.
     */
    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
