/*
 * An AspectJ around-closure that, when the advice proceeds, passes its captured fragment,
 * inflater, container, bundle and join point to HomeNewFragment_.onCreateViewBody and returns that
 * view.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeCreateViewClosure extends AroundClosure {
    public HomeCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state must hold five entries in exactly this order; the args given to run are not
        // read.
        return HomeNewFragment_.onCreateViewBody(
                (HomeNewFragment_) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]
        );
    }
}
