/*
 * Closure whose state holds the activity at index 0 and the join point at index 1. run ignores its
 * arguments, passes those two to proceedAfterPermission and returns null.
 */
package com.fenterel.totoro;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImeiCheckClosure extends AroundClosure {
    public ImeiCheckClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        BasePermissionActivity.proceedAfterPermission((BasePermissionActivity) closureState[0],
                (JoinPoint) closureState[1]);
        return null;
    }
}
