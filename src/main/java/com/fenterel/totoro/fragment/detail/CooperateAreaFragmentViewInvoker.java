/*
 * Lets around advice resume view creation. run passes five captured state slots to the static
 * onCreateViewBody and returns its view: the fragment, the inflater, the container, the saved
 * state and the join point.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class CooperateAreaFragmentViewInvoker extends AroundClosure {
    public CooperateAreaFragmentViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return CooperateAreaFragment_.onCreateViewBody((com.fenterel.totoro.fragment.detail.CooperateAreaFragment_) this.state[0], (android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3], (org.aspectj.lang.JoinPoint) this.state[4]);
    }
}
