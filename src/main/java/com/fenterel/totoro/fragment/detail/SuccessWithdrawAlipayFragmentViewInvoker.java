/*
 * Lets around advice resume the Alipay withdrawal success view. run ignores its own argument and
 * hands the captured fragment, inflater, container, saved state and join point, in that slot
 * order, to createView.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class SuccessWithdrawAlipayFragmentViewInvoker extends AroundClosure {
    public SuccessWithdrawAlipayFragmentViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return SuccessWithdrawAlipayFragment_.createView((com.fenterel.totoro.fragment.detail.SuccessWithdrawAlipayFragment_) this.state[0], (android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3], (org.aspectj.lang.JoinPoint) this.state[4]);
    }
}
