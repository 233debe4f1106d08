/*
 * Base fragment that stops touches from passing through its root view to whatever lies behind it,
 * and reports onResume, onHiddenChanged and setUserVisibleHint to the analytics fragment aspect.
 * Each reported lifecycle method builds a join point from metadata created once in the static
 * initializer, runs the normal Fragment logic, then calls the aspect in a finally block.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@SensorsDataTrackFragmentAppViewScreen
public class NoTouchEventLeakFragment extends Fragment {

    /**
     * Filled once by initStaticParts when the class loads, before any instance exists.
     */
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart onHiddenChangedStaticPart = null;
    private static JoinPoint.StaticPart setUserVisibleHintStaticPart = null;

    /**
     * Defaults to blocking and is read only in onViewCreated, so setTouchEventEnabled must run
     * before the view is created to have any effect.
     */
    private boolean touchEventEnabled = true;

    static {
        initStaticParts();
    }

    // Join point metadata reported to the fragment analytics aspect.
    private static void initStaticParts() {
        Factory factory = new Factory("NoTouchEventLeakFragment.java", NoTouchEventLeakFragment.class);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.fenterel.totoro.fragment.base.NoTouchEventLeakFragment", "", "", "",
                "void"), 38);
        onHiddenChangedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onHiddenChanged", "com.fenterel.totoro.fragment.base.NoTouchEventLeakFragment",
                "boolean", "hidden", "", "void"), 43);
        setUserVisibleHintStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.fenterel.totoro.fragment.base.NoTouchEventLeakFragment",
                "boolean", "isVisibleToUser", "", "void"), 48);
    }

    public void setTouchEventEnabled(boolean touchEventEnabled) {
        this.touchEventEnabled = touchEventEnabled;
    }

    /**
     * Overrides are required to call super so the touch listener is still installed.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (touchEventEnabled) {
            // Returning true consumes every touch that reaches the root, so those touches are not
            // passed on to views behind it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
            try {
                super.onResume();
            } finally {
                // In finally so the aspect sees the call even if super.onResume throws; the
                // exception then continues through sneakyThrow unchanged.
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onHiddenChangedStaticPart, this, this, Conversions.booleanObject(hidden));
            try {
                super.onHiddenChanged(hidden);
            } finally {
                FragmentAspectj.aspectOf().onHiddenChangedMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setUserVisibleHintStaticPart, this, this, Conversions.booleanObject(isVisibleToUser));
            try {
                super.setUserVisibleHint(isVisibleToUser);
            } finally {
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows without wrapping, so checked exceptions escape methods that don't declare them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
