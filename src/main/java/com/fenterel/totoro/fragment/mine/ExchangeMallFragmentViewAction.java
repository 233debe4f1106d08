/*
 * Wraps an ExchangeMallFragment_ onCreateView call in an AspectJ around-closure, keeping its
 * arguments in the state array until the advice proceeds.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExchangeMallFragmentViewAction extends AroundClosure {
    public ExchangeMallFragmentViewAction(Object[] state) {

        super(state);

    }
    // Runs the original onCreateView body for the aspect around it.
    @Override

    public Object run(Object[] args) {

        Object[] state = this.state;

        // Expects five state slots in the order fragment, inflater, container, bundle, join point;
        // the args handed to run play no part.
        return ExchangeMallFragment_.createViewInternal((ExchangeMallFragment_)state[0],(LayoutInflater)state[1],(ViewGroup )state[2],(Bundle)state[3], (JoinPoint) state[4]);

    }
}
