/*
 * Lets around advice resume review view creation. run hands the captured fragment, inflater,
 * container, saved state and join point, in that slot order, to createView.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class ReviewFragmentViewInvoker extends AroundClosure {
    public ReviewFragmentViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return ReviewFragment_.createView((com.fenterel.totoro.fragment.detail.ReviewFragment_) this.state[0], (android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3], (org.aspectj.lang.JoinPoint) this.state[4]);
    }
}
