package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewProceed
    extends AroundClosure {

    public OnCreateViewProceed(Object[] paramArgs) {
        super(paramArgs);
    }

    @Override
    public Object run(Object[] was) {
        Object[] parameters_ = this.state;
        // The state array is fixed by its creator: fragment, inflater, container, bundle, join
        // point, in that order.
        return BdVideoFragment_.createRootView((BdVideoFragment_) parameters_[0], ((LayoutInflater) parameters_[1]), ((ViewGroup) parameters_[2]), ((Bundle) parameters_[3]), ((JoinPoint) parameters_[4]));
    }
}
