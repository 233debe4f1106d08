/*
 * Holds a pending CheckInAppFragment_ onCreateView call for advice to resume. run ignores its
 * argument and casts captured state slots 0 to 3 into that call.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class CheckInAppFragmentViewInvoker extends AroundClosure {
    public CheckInAppFragmentViewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return ((com.fenterel.totoro.fragment.detail.CheckInAppFragment_) this.state[0]).onCreateView((android.view.LayoutInflater) this.state[1], (android.view.ViewGroup) this.state[2], (android.os.Bundle) this.state[3]);
    }
}
