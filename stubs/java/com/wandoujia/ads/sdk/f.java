// Stand-in for the Wandoujia ads SDK (com.wandoujia.ads.sdk), not served by any registry: only the members this app calls. No ads, no network.
package com.wandoujia.ads.sdk;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holder of the SDK's event bus (Otto), on which download events are posted.
 */
public final class f {

    public static final Bus h = new Bus(ThreadEnforcer.ANY);

    private f() {
    }
}
