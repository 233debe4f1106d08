/*
 * Packages a deferred CheckInAppFragment loadData call as an AspectJ around-closure. run takes the
 * fragment from state slot 0 and always returns null.
 */
package com.fenterel.totoro.fragment.detail;

import org.aspectj.runtime.internal.AroundClosure;

public class CheckInAppFragmentInvoker extends AroundClosure {
    public CheckInAppFragmentInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Runs the permission-guarded loadData body.
        ((CheckInAppFragment) this.state[0]).loadData();
        return null;
    }
}
