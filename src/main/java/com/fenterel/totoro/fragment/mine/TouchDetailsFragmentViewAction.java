/*
 * Holds a TouchDetailsFragment_ onCreateView call in an AspectJ around-closure whose state carries
 * everything needed to build the view later.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TouchDetailsFragmentViewAction extends AroundClosure {
    public TouchDetailsFragmentViewAction(Object[] state) {

        super(state);

    }



    // Runs the original onCreateView body for the aspect around it.
    @Override

    public Object run(Object[] args) {

        Object[] params = this.state;

        // Inflates through inflateFragmentView using state slots 0 to 4 in fixed order; the args
        // given to run are not read.
        return TouchDetailsFragment_.inflateFragmentView((TouchDetailsFragment_) params[0], (LayoutInflater) params[1], (ViewGroup) params[2], (Bundle) params[3], (JoinPoint) params[4]);

    }

}
