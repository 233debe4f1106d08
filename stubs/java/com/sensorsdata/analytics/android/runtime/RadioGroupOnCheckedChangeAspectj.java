// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * After advice woven into a RadioGroup.OnCheckedChangeListener; it does nothing.
 */
public class RadioGroupOnCheckedChangeAspectj {

    private static final RadioGroupOnCheckedChangeAspectj INSTANCE = new RadioGroupOnCheckedChangeAspectj();

    public static RadioGroupOnCheckedChangeAspectj aspectOf() {
        return INSTANCE;
    }

    /**
     * Empty; the SDK's advice tracks the checked change as $AppClick.
     */
    public void onCheckedChangedAOP(JoinPoint joinPoint) {
    }
}
