// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.microquation.linkedme.android;

import android.content.Context;

/**
 * One instance per process. a(context) = getInstance(context) (set-up), a() = getInstance(),
 * a(boolean) = setImmediate: whether a pending deep link may be opened right away. Deep links are
 * resolved by LinkedME's servers, which the stand-in does not reach, so none is ever delivered.
 */
public class LinkedME {

    private static LinkedME instance;

    private final Context context;
    private boolean immediate;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static synchronized LinkedME a(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LinkedME(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Before a(context) this makes an instance without a context, so callers never get null.
     */
    public static synchronized LinkedME a() {
        if (instance == null) {
            instance = new LinkedME(null);
        }
        return instance;
    }

    public LinkedME a(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
