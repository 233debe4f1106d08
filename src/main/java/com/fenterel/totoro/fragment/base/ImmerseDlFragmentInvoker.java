/*
 * Closure an AspectJ around advice uses to continue ImmerseDlFragment's view creation; run ignores
 * its own args and passes the five values saved in state, in order, to inflateAndBind.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImmerseDlFragmentInvoker extends AroundClosure {
    public ImmerseDlFragmentInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ImmerseDlFragment.inflateAndBind(((ImmerseDlFragment) state[0]), ((LayoutInflater) state[1]), (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
