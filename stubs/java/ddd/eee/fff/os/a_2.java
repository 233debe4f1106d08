// Stand-in for an obfuscated offer-wall SDK (ddd.eee.fff), not served by any registry: only the members this app calls. No ads, no network.
package ddd.eee.fff.os;

import android.content.Context;

/**
 * Offer wall manager: keeps the user id and the flag it is given; the wall is not shown.
 */
public final class a_2 {

    private static a_2 instance;

    private String userId;
    private boolean flag;
    private boolean prepared;

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Prepares the wall. */
    public void a() {
        prepared = true;
    }

    public void a(boolean value) {
        flag = value;
    }

    /** Sets the user id. */
    public void a(String id) {
        userId = id;
    }

    /** Releases the wall. */
    public void b() {
        prepared = false;
    }

    /** Shows the wall (nothing to show here). */
    public void c() {
    }
}
