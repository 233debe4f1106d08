// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

/**
 * After advice woven into a DialogInterface.OnClickListener; it does nothing.
 */
public class DialogOnClickAspectj {

    private static final DialogOnClickAspectj INSTANCE = new DialogOnClickAspectj();

    public static DialogOnClickAspectj aspectOf() {
        return INSTANCE;
    }

    /**
     * Empty; the SDK's advice tracks the dialog button click as $AppClick.
     */
    public void onClickAOP(JoinPoint joinPoint) {
    }
}
