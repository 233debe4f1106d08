package com.fenterel.totoro.fragment.main.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State holds only the fragment and the join point; the proceeded call returns nothing, so null is
 * returned.
 */
public class QuickFragmentSyncMailListCall extends AroundClosure {

    public QuickFragmentSyncMailListCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        QuickFragment.syncMailListBody((QuickFragment)this.state[0], (JoinPoint)this.state[1]);
        return null;
    }

}
