// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Aspect woven into the app's fragments. onCreateView is an around advice that simply proceeds;
 * the page-view advices do nothing.
 */
public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    /**
     * These are empty; the SDK's advices track $AppViewScreen page views when a tracked fragment
     * is shown.
     */
    public void onResumeMethod(JoinPoint joinPoint) {
    }

    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
    }

    public void onHiddenChangedMethod(JoinPoint joinPoint) {
    }
}
