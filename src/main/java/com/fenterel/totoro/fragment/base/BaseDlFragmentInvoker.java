package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the analytics around-advice calls to carry on with the real view inflation of
 * BaseDlFragment.
 */
public class BaseDlFragmentInvoker extends AroundClosure {
    public BaseDlFragmentInvoker(Object[] aBinding) {
        super(aBinding);
    }

    @Override
    public Object run(Object[] parameters) {
        Object args[] = state;
        // The state array order is fixed: fragment, inflater, container, saved state, join point;
        // a different order breaks the casts.
        return BaseDlFragment.inflateAndBind(((BaseDlFragment) args[0]), ((LayoutInflater) args[1]), (ViewGroup) args[2], (Bundle) args[3], (JoinPoint) args[4]);
    }
}
