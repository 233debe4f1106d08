package com.fenterel.totoro.fragment.main;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The state array must hold the fragment, then the join point; run always returns null.
 */
public class HomeNewSyncMailListClosure extends AroundClosure {
    public HomeNewSyncMailListClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeNewFragment.syncMailListIfEnabled(
                (HomeNewFragment) state[0],
                (JoinPoint) state[1]
        );
        return null;
    }
}
