/*
 * Wraps a fragment's onCreateView arguments in an AspectJ around closure, so that advice which
 * proceeds runs the view creation. The five state slots are, in order, the fragment, inflater,
 * container, saved state bundle and join point.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around closure that proceeds into GoodSaleDetailFragment_'s own onCreateView body. */
public class GoodSaleDetailFragmentInvoker extends AroundClosure {
    public GoodSaleDetailFragmentInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodSaleDetailFragment_ fragment = (GoodSaleDetailFragment_) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        // Proceeding calls the fragment's public onCreateView with the three stored arguments and
        // returns the view it gives back.
        return ((GoodSaleDetailFragment_) fragment).onCreateView(inflater, container, savedInstanceState);
    }
}
