/*
 * Keeps a PresentRecordFragment_ onCreateView call and its arguments in an AspectJ around-closure
 * for the around advice to resume.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PresentRecordFragmentViewAction extends AroundClosure {
    public PresentRecordFragmentViewAction(Object[] state) {

        super(state);

    }

    // Runs the original onCreateView body for the aspect around it.
    @Override

    public Object run(Object[] args) {

        Object[] params = this.state;

        // Slot order is fragment, inflater, container, bundle, join point; a state array shorter
        // than five fails with ArrayIndexOutOfBoundsException.
        return PresentRecordFragment_.inflateFragmentView((PresentRecordFragment_) params[0], (LayoutInflater) params[1], (ViewGroup) params[2], (Bundle) params[3], (JoinPoint) params[4]);

    }

}
