/*
 * Captures a fragment's onCreateView call as an AspectJ around-closure; when the advice proceeds,
 * run builds the view from the stored state.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailIncomeGoldFragmentViewAction extends AroundClosure {
    public DetailIncomeGoldFragmentViewAction(Object[] state) {

        super(state);

    }



    // Runs the original onCreateView body for the aspect around it.
    @Override

    public Object run(Object[] args) {

        Object[] state = this.state;

        // State order is fixed: fragment, inflater, container, bundle, join point; run's own args
        // are ignored.
        return DetailIncomeGoldFragment_.createViewInternal((DetailIncomeGoldFragment_)state[0],(LayoutInflater)state[1],(ViewGroup )state[2],(Bundle)state[3], (JoinPoint) state[4]
        );

    }

}
