/*
 * Lets FragmentAspectj resume WithdrawFragment_ view creation. run casts the five state slots in
 * the order onCreateView builds them: fragment, inflater, container, saved state, join point. It
 * then passes them to createView.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawFragmentViewInvoker extends AroundClosure {
    public WithdrawFragmentViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return WithdrawFragment_.createView((com.fenterel.totoro.fragment.detail.WithdrawFragment_) this.state[0], (android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3], (org.aspectj.lang.JoinPoint) this.state[4]);
    }
}
