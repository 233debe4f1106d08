/*
 * Runs WxPublicNumActivity.savePhoto as the body of an AspectJ around-closure.
 */
package com.fenterel.totoro.activity.mine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WxPublicNumInvoker
    extends AroundClosure
{


    public WxPublicNumInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] _obj;
        // The first constructor arg must be the activity; run's own args are ignored.
        _obj = this.state;
        ((WxPublicNumActivity) _obj[0]).savePhoto();
        return null;
    }

}
