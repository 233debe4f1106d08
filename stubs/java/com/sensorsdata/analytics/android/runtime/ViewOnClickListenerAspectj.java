// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * After advice woven into a View.OnClickListener; it does nothing.
 */
public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /**
     * Empty; the SDK's advice tracks the clicked view as $AppClick.
     */
    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}
