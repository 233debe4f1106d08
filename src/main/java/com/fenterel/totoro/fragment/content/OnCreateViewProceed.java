/*
 * Around-closure whose run ignores its argument, unpacks the fragment, inflater, container, bundle
 * and join point from state in that order, and returns BdVideoFragment_.createRootView's view.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewProceed
    extends AroundClosure {

    public OnCreateViewProceed(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BdVideoFragment_.createRootView((BdVideoFragment_) state[0], ((LayoutInflater) state[1]), ((ViewGroup) state[2]), ((Bundle) state[3]), ((JoinPoint) state[4]));
    }
}
