/*
 * Closure given to an AspectJ around advice so it can resume a BaseDlFragment view creation; run
 * ignores its args and calls inflateAndBind with the five saved values.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseDlFragmentInvoker extends AroundClosure {
    public BaseDlFragmentInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BaseDlFragment.inflateAndBind(((BaseDlFragment) state[0]), ((LayoutInflater) state[1]), (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
