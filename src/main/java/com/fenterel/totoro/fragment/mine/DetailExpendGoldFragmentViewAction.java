/*
 * Holds a fragment and its onCreateView arguments in an AspectJ around-closure, so the around
 * advice can produce the view from them when it proceeds.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailExpendGoldFragmentViewAction extends AroundClosure {
    public DetailExpendGoldFragmentViewAction(Object[] state) {

        super(state);

    }



    // Runs the original onCreateView body for the aspect around it.
    @Override

    public Object run(Object[] args) {

        Object[] params = this.state;

        // Reads only slots 0 to 3 of state; the args given to run are not used.
        return ((DetailExpendGoldFragment_) params[0]).onCreateView((LayoutInflater) params[1], (ViewGroup) params[2], (Bundle) params[3]);

    }

}
