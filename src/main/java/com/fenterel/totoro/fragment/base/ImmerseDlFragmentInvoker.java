package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the analytics around-advice calls to carry on with the real view inflation of
 * ImmerseDlFragment.
 */
public class ImmerseDlFragmentInvoker extends AroundClosure {
    public ImmerseDlFragmentInvoker(Object[] aBinding) {
        super(aBinding);
    }

    @Override
    public Object run(Object[] parameters) {
        Object args[] = this.state;
        // Relies on the same slot order as the binding array: fragment, inflater, container, saved
        // state, join point.
        return ImmerseDlFragment.inflateAndBind(((ImmerseDlFragment) args[0]), ((LayoutInflater) args[1]), (ViewGroup) args[2], (Bundle) args[3], (JoinPoint) args[4]);
    }
}
