// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.runtime;

import android.app.Activity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Aspect woven into the app's fragments. onCreateView is an around advice that simply proceeds;
 * the other methods run after the fragment method and record a page view ("$AppViewScreen")
 * through SensorsDataAPI when the fragment has just become visible.
 */
public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    public void onResumeMethod(JoinPoint joinPoint) {
        Object fragment = joinPoint.getTarget();
        if (isShown(fragment) && isUserVisible(fragment)) {
            track(fragment);
        }
    }

    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
        Object fragment = joinPoint.getTarget();
        Object[] args = joinPoint.getArgs();
        boolean visible = args.length > 0 && Boolean.TRUE.equals(args[0]);
        if (visible && isResumed(fragment) && isShown(fragment)) {
            track(fragment);
        }
    }

    public void onHiddenChangedMethod(JoinPoint joinPoint) {
        Object fragment = joinPoint.getTarget();
        Object[] args = joinPoint.getArgs();
        boolean hidden = args.length > 0 && Boolean.TRUE.equals(args[0]);
        if (!hidden && isResumed(fragment) && isUserVisible(fragment)) {
            track(fragment);
        }
    }

    private static void track(Object fragment) {
        SensorsDataAPI.sharedInstance().trackAutoFragmentScreen(fragment, hostOf(fragment));
    }

    private static Activity hostOf(Object fragment) {
        if (fragment instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) fragment).getActivity();
        }
        if (fragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) fragment).getActivity();
        }
        return null;
    }

    private static boolean isResumed(Object fragment) {
        if (fragment instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) fragment).isResumed();
        }
        if (fragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) fragment).isResumed();
        }
        return false;
    }

    private static boolean isShown(Object fragment) {
        if (fragment instanceof android.support.v4.app.Fragment) {
            return !((android.support.v4.app.Fragment) fragment).isHidden();
        }
        if (fragment instanceof android.app.Fragment) {
            return !((android.app.Fragment) fragment).isHidden();
        }
        return false;
    }

    private static boolean isUserVisible(Object fragment) {
        if (fragment instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) fragment).getUserVisibleHint();
        }
        if (fragment instanceof android.app.Fragment) {
            return ((android.app.Fragment) fragment).getUserVisibleHint();
        }
        return false;
    }
}
