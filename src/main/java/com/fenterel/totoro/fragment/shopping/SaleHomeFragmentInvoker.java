/*
 * Around closure whose run unpacks the five-slot state array built in
 * SaleHomeFragment_.onCreateView and proceeds into that fragment's view creation. The slots hold
 * the fragment, inflater, container, saved state and join point, in that order.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around closure that proceeds into SaleHomeFragment_'s own onCreateView body. */
public class SaleHomeFragmentInvoker extends AroundClosure {
    public SaleHomeFragmentInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaleHomeFragment_ fragment = (SaleHomeFragment_) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        // Calls the static implementation instead of onCreateView, which would hand a new closure
        // to the aspect again.
        return SaleHomeFragment_.onCreateViewImpl(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
