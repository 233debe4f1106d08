/*
 * An AspectJ around-closure whose run ignores its arguments, calls init on the MainActivity stored
 * first in its state, and returns null.
 */
package com.fenterel.totoro.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for MainActivity
 */
public class MainActivityClosure  extends AroundClosure {
    public MainActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state is the array given to the constructor. Its index 0 must hold a MainActivity, or
        // the cast fails.
        Object[] state = this.state;
        ((MainActivity) state[0]).init();

        return null;
    }
}
