package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure wrapping CheckInAppFragment.fetchPackages; state holds the fragment and the join point,
 * and the result is always null.
 */
public class CheckInAppFragmentInvoker extends AroundClosure {
    public CheckInAppFragmentInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        CheckInAppFragment.fetchPackages((CheckInAppFragment) this.state[0], (org.aspectj.lang.JoinPoint) this.state[1]);
        return null;
    }
}
